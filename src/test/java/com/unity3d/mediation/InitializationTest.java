/*
 * Drives MediationSdk.initialize against the local BackendStandIn that SdkRule starts, and checks
 * listener callbacks, the lines the backend records, and how later listeners are answered once
 * initialization has finished or failed. Each test starts the backend through the rule, then polls
 * the shared heard list and the backend's received lines, because callbacks and requests arrive
 * asynchronously.
 */
package com.unity3d.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MediationSdk.initialize against the backend stand-in: success, and failure for an empty game id and HTTP 500. */
@RunWith(RobolectricTestRunner.class)
public class InitializationTest {
    @Rule
    public final SdkRule sdk = new SdkRule();

    @Test
    public void initializationSucceedsWithAdapterAndEventAndTellsListeners() throws Exception {
        sdk.start();
        // Only the instantiation host is known up front; the others come from the init answer.
        for (ConfigKey key : new ConfigKey[] {ConfigKey.TRACKING, ConfigKey.DIAGNOSTICS, ConfigKey.S2S}) {
            // With these hosts pointing at an address where no backend runs, the diagnostic and
            // tracking events awaited below can reach the backend only through hosts taken from
            // the init answer.
            sdk.host(key, "http://127.0.0.1:1");
        }
        MediationSdk.initialize(sdk.activity, "game-1", sdk.initListener("first"));
        // The second call comes before the first completes; the count check below shows only one
        // initialize request reaches the backend, while both listeners still hear completion.
        MediationSdk.initialize(sdk.activity, "game-1", sdk.initListener("second"));
        sdk.await("first complete");
        sdk.await("second complete");
        sdk.awaitBackend("diagnostic EVENT_TYPE_ADAPTER_INIT_SUCCESS", "AD_NETWORK_NAME=UNITY", "gameId=game-1");
        sdk.awaitBackend("tracking APP_ACTION_INITIALIZATION_COMPLETE");
        assertEquals(1, sdk.backend.received.stream().filter(line -> line.contains("initialize app=game-1")).count());

        // Once initialized, a new listener is told at once.
        MediationSdk.initialize(sdk.activity, "game-1", sdk.initListener("late"));
        // There is no await here, so the assertion right after the call shows that an initialized
        // SDK calls the new listener synchronously.
        assertTrue(sdk.heard.contains("late complete"));
    }

    @Test
    public void emptyGameIdFailsInitializationForQueuedLoadsAndLateListeners() throws Exception {
        sdk.start();
        // The load is queued before any initialize call, so its failure below shows that queued
        // loads are failed when initialization fails.
        new InterstitialAd(sdk.activity, "Interstitial_Android").load(sdk.interstitialLoad("queued load"));
        MediationSdk.initialize(sdk.activity, "", sdk.initListener("init"));
        String failed = sdk.await("init failed");
        assertTrue(failed, failed.startsWith("init failed INVALID_GAME_ID ") && failed.contains("Game id is empty"));
        assertTrue(sdk.await("queued load").startsWith("queued load failed SDK_NOT_INITIALIZED"));
        sdk.awaitBackend("tracking APP_ACTION_INITIALIZATION_FAILED");
        // An empty game id fails before any request is made to the instantiation host.
        assertNull(sdk.backendLine("initialize app="));

        MediationSdk.initialize(sdk.activity, "game-1", sdk.initListener("late"));
        // A later call with a valid id does not start over: the late listener gets the same error
        // and message, with only its name changed, e.g. "init failed INVALID_GAME_ID …" becomes
        // "late failed INVALID_GAME_ID …".
        assertEquals(failed.replaceFirst("init", "late"), sdk.await("late"));
    }

    @Test
    public void httpErrorFailsInitialization() throws Exception {
        sdk.start();
        // Swapping the instantiation host for the server that answers 500 makes the init request
        // itself fail, and the status code shows up in the message.
        sdk.host(ConfigKey.INSTANTIATION, sdk.failingUrl());
        MediationSdk.initialize(sdk.activity, "game-1", sdk.initListener("init"));
        String failed = sdk.await("init failed");
        assertTrue(failed, failed.startsWith("init failed NETWORK_ERROR ") && failed.contains("500"));
        sdk.awaitBackend("tracking APP_ACTION_INITIALIZATION_FAILED");
    }
}
