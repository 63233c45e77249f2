/*
 * A JUnit rule that builds an Activity and clears the ServiceContainer singleton before each test.
 * After each test it unsubscribes the impression listener, resets the static UnityAds token
 * fields, shuts down the container's executor and stops the servers it started. Tests call start
 * to launch BackendStandIn with extra settings and point every ConfigKey host at it, then drive
 * the SDK and wait with the await methods. Every listener built here appends one line to heard,
 * prefixed with its given name, so tests can wait for a named callback and compare its text; the
 * backend's received lines are searched the same way.
 */
package com.unity3d.mediation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backendstandin.BackendStandIn;

import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.errors.ShowError;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * The SDK joined to the backend stand-in on 127.0.0.1, listeners that write what they hear into one list, and the
 * static state tests share reset around each test.
 */
final class SdkRule extends ExternalResource {
    /**
     * A copy-on-write list lets other threads add callbacks while the test thread streams over the
     * list, without a ConcurrentModificationException.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * It is not subscribed by default: tests subscribe it themselves, and after unsubscribes it in
     * every case. Null data is written as the text null.
     */
    final IImpressionListener impressions = (adUnitId, data) ->
            heard.add("impression " + adUnitId + " " + (data == null ? null : data.getJsonRepresentation()));
    Activity activity;
    BackendStandIn backend;
    private MockWebServer failing;

    @Override
    protected void before() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so a container from an earlier test in the same JVM is not reused; start creates
        // a fresh one.
        ServiceContainer.instance = null;
    }

    @Override
    protected void after() {
        ImpressionEventPublisher.unsubscribe(impressions);
        UnityAds.emptyTokens = false;
        UnityAds.tokenDelayMillis = 0;
        // Stopping the executor ends any tasks the SDK left running before the singleton is
        // cleared for the next test.
        if (ServiceContainer.instance != null) {
            ServiceContainer.instance.executorService.shutdownNow();
            ServiceContainer.instance = null;
        }
        if (backend != null) {
            backend.stop();
        }
        // Any exception from shutting down the 500 server is swallowed, so teardown still
        // finishes.
        try {
            if (failing != null) {
                failing.shutdown();
            }
        } catch (Exception ignored) {
        }
    }

    /** Starts the backend with its settings file plus the given lines, and a container with every host at it. */
    SdkRule start(String... settings) throws Exception {
        // The shared settings file is copied into a temporary file with the extra lines appended,
        // each on its own line, so the original file is never changed.
        File file = File.createTempFile("backend", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), Files.readString(new File(BackendStandIn.SETTINGS).toPath()) + "\n" + String.join("\n", settings));
        backend = new BackendStandIn(file);
        // host reads ServiceContainer.instance, so the container has to exist before the loop
        // below runs.
        ServiceContainer.instance = new ServiceContainer(activity.getApplication());
        for (ConfigKey key : ConfigKey.values()) {
            host(key, backend.url());
        }
        return this;
    }

    void host(ConfigKey key, String url) {
        // The value field's declared type needs this unchecked cast, and putting into the map
        // changes the hosts the running SDK uses.
        @SuppressWarnings("unchecked")
        Map<ConfigKey, String> hosts = (Map<ConfigKey, String>) ServiceContainer.instance.hostnameMap.value;
        hosts.put(key, url);
    }

    /** A local server that answers every request with HTTP 500. */
    String failingUrl() throws Exception {
        // Each call replaces the field, so after shuts down only the most recent server.
        failing = new MockWebServer();
        failing.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new MockResponse().setResponseCode(500).setBody("failed");
            }
        });
        failing.start();
        return "http://127.0.0.1:" + failing.getPort();
    }

    SdkRule initialize() {
        // It uses game-1, the id that tests later look for in backend lines and tokens.
        MediationSdk.initialize(activity, "game-1", initListener("init"));
        await("init complete");
        return this;
    }

    /** Idles the main looper until the condition holds, failing after 15 s. */
    static void await(String what, BooleanSupplier condition) {
        // The deadline is measured in wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // Idling runs tasks posted to the main looper so their callbacks reach the listeners,
            // and the short sleep gives background threads time to make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of being lost.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a heard line starting with the prefix and returns it. */
    String await(String prefix) {
        await(prefix, () -> heard.stream().anyMatch(s -> s.startsWith(prefix)));
        // The match is by prefix, so "unknown 1" would also match a line for "unknown 10"; the
        // earliest matching line is returned.
        return heard.stream().filter(s -> s.startsWith(prefix)).findFirst().get();
    }

    /** Waits for a backend line containing every fragment and returns it. */
    String awaitBackend(String... fragments) {
        // The check is re-evaluated on every poll, because the backend adds lines from its own
        // threads.
        BooleanSupplier found = () -> backendLine(fragments) != null;
        await(String.join(" ", fragments) + " at the backend", found);
        return backendLine(fragments);
    }

    String backendLine(String... fragments) {
        // A line matches only if it contains all the fragments, in any order; if none does, the
        // result is null.
        return backend.received.stream().filter(line -> List.of(fragments).stream().allMatch(line::contains)).findFirst().orElse(null);
    }

    IInitializationListener initListener(String name) {
        return new IInitializationListener() {
            public void onInitializationComplete() {
                heard.add(name + " complete");
            }

            public void onInitializationFailed(SdkInitializationError error, String message) {
                // Error and message are joined with spaces, so name init with INVALID_GAME_ID
                // gives "init failed INVALID_GAME_ID " followed by the message, which tests match
                // by prefix.
                heard.add(name + " failed " + error + " " + message);
            }
        };
    }

    IInterstitialAdLoadListener interstitialLoad(String name) {
        return new IInterstitialAdLoadListener() {
            public void onInterstitialLoaded(InterstitialAd ad) {
                heard.add(name + " loaded");
            }

            public void onInterstitialFailedLoad(InterstitialAd ad, LoadError error, String message) {
                heard.add(name + " failed " + error + " " + message);
            }
        };
    }

    IRewardedAdLoadListener rewardedLoad(String name) {
        return new IRewardedAdLoadListener() {
            public void onRewardedLoaded(RewardedAd ad) {
                heard.add(name + " loaded");
            }

            public void onRewardedFailedLoad(RewardedAd ad, LoadError error, String message) {
                heard.add(name + " failed " + error + " " + message);
            }
        };
    }

    IInterstitialAdShowListener interstitialShow(String name) {
        return new IInterstitialAdShowListener() {
            public void onInterstitialShowed(InterstitialAd ad) {
                heard.add(name + " showed");
            }

            public void onInterstitialClicked(InterstitialAd ad) {
                heard.add(name + " clicked");
            }

            public void onInterstitialClosed(InterstitialAd ad) {
                heard.add(name + " closed");
            }

            public void onInterstitialFailedShow(InterstitialAd ad, ShowError error, String message) {
                heard.add(name + " failed " + error + " " + message);
            }
        };
    }

    IRewardedAdShowListener rewardedShow(String name) {
        return new IRewardedAdShowListener() {
            public void onRewardedShowed(RewardedAd ad) {
                heard.add(name + " showed");
            }

            public void onRewardedClicked(RewardedAd ad) {
                heard.add(name + " clicked");
            }

            public void onRewardedClosed(RewardedAd ad) {
                heard.add(name + " closed");
            }

            public void onRewardedFailedShow(RewardedAd ad, ShowError error, String message) {
                heard.add(name + " failed " + error + " " + message);
            }

            public void onUserRewarded(RewardedAd ad, IReward reward) {
                // Type and amount are written as given, so coins and 5 become "show rewarded coins
                // 5".
                heard.add(name + " rewarded " + reward.getType() + " " + reward.getAmount());
            }
        };
    }
}
