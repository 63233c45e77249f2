/*
 * Runs a BannerAdView through load, refresh, impression, click and destroy inside Robolectric,
 * with a MockWebServer as the backend. setUp creates a new ServiceContainer, points its host names
 * at the server, registers an in-process advertising id service and places the view in a resumed
 * activity; tearDown undoes the static state and stops the server. SDK threads do the network work
 * while callbacks land on the main looper, so tests wait with await or settle, which idle that
 * looper between short sleeps. What the tests observe comes from four lists: listener calls, IFAs
 * sent, line item events and diagnostic events.
 */
package com.unity3d.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents.DiagnosticsEvent;
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvents.LineItemEvent;
import com.unity3d.mediation.utilities.AdvertisingIdServiceStub;
import com.unity3d.mediation.utilities.LayoutTracker;
import com.unity3d.services.banners.BannerView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/** A banner view loading, refreshing and reporting against a local backend and the ad network stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    private MockWebServer server;
    /**
     * Read on the server's dispatcher thread, hence volatile; true makes the following
     * configurations carry no line item.
     */
    private volatile boolean noFill;
    /**
     * Counts configurations that carried a line item and numbers their ids, starting with li-1.
     */
    private final AtomicInteger auctions = new AtomicInteger();
    /**
     * These lists are filled on the dispatcher thread while the test thread reads them, hence
     * CopyOnWriteArrayList.
     */
    private final List<String> ifas = new CopyOnWriteArrayList<>();
    private final List<String> lineItemEvents = new CopyOnWriteArrayList<>();
    private final List<TrackingEventType> diagnostics = new CopyOnWriteArrayList<>();
    /**
     * Listener callbacks as text, such as "failed:NO_FILL", for the assertions to search.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private ServiceContainer container;
    private ActivityController<Activity> controller;
    private BannerAdView view;

    private final IBannerAdViewListener listener = new IBannerAdViewListener() {
        @Override
        public void onBannerAdViewLoaded(BannerAdView bannerAdView) {
            calls.add("loaded");
        }

        @Override
        public void onBannerAdViewRefreshed(BannerAdView bannerAdView, LoadError loadError, String errorMessage) {
            // A successful refresh has a null error, recorded as refreshed:null.
            calls.add("refreshed:" + loadError);
        }

        @Override
        public void onBannerAdViewFailedLoad(BannerAdView bannerAdView, LoadError loadError, String errorMessage) {
            calls.add("failed:" + loadError);
        }

        @Override
        public void onBannerAdViewClicked(BannerAdView bannerAdView) {
            calls.add("clicked");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Routes by path suffix: configuration requests get a configuration, events are recorded,
        // any other path gets an empty 200, and a body that fails to parse gets 400.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // Reading drains the okio body, so it is read once before routing.
                    byte[] body = request.getBody().readByteArray();
                    String path = request.getPath();
                    if (path.endsWith("/v1/waterfall")) {
                        ifas.add(Sdk.ConfigurationRequest.parseFrom(body).getPrivacyInformation().getIfa());
                        // A configuration is built per request, so each auction sees the current
                        // noFill and gets a new line item id.
                        return new MockResponse().setBody(new Buffer().write(configuration().toByteArray()));
                    } else if (path.endsWith("/api/v1/lineitemevent")) {
                        LineItemEvent event = LineItemEvent.parseFrom(body);
                        lineItemEvents.add(event.getEventType().name() + ":" + event.getLineItemId());
                    } else if (path.endsWith("/api/v2/diagnostic")) {
                        diagnostics.add(DiagnosticsEvent.parseFrom(body).getEventType());
                    }
                    return new MockResponse();
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(400);
                }
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getPort();
        container = new ServiceContainer(RuntimeEnvironment.getApplication());
        // SDK code reaches the container through this static field; tearDown sets it back to null.
        ServiceContainer.instance = container;
        container.gameInfo.primary = "game-1";
        // The SDK counts as initialized; the ad network stand-in is initialized below.
        container.initializer.initializationState.set(InitializationState.INITIALIZED);
        // Every backend host name, tracking and diagnostics included, points at the local server.
        container.applyConfiguration(Sdk.HostNames.newBuilder().setWaterfallInstantiationHostname(url)
                .setTrackingHostname(url).setDiagnosticEventHostname(url).setS2SHostname(url).build(), null);
        UnityAds.initialize(RuntimeEnvironment.getApplication(), "game-1", false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
            }

            @Override
            public void onInitializationFailed(String error, String message) {
            }
        });
        // The Play services advertising id service, answering in-process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"),
                new AdvertisingIdServiceStub() {
                    {
                        // attachInterface makes queryLocalInterface return this object, so the
                        // client calls getId directly without parceling.
                        attachInterface(this, DESCRIPTOR);
                    }

                    @Override
                    public IBinder asBinder() {
                        return this;
                    }

                    @Override
                    public String getId() {
                        return "ifa-1";
                    }
                });
        // setup takes the activity through create, start and resume, so the view lives in a
        // resumed activity.
        controller = Robolectric.buildActivity(Activity.class).setup();
        view = new BannerAdView(controller.get(), "banner-unit", new BannerAdViewSize(320, 50));
        view.setListener(listener);
        // Setting the view as content attaches it to the activity's window.
        controller.get().setContentView(view);
    }

    @After
    public void tearDown() throws Exception {
        view.destroy();
        // Runs the main-looper work left by destroy before the container is dropped and the server
        // stops.
        shadowOf(Looper.getMainLooper()).idle();
        ServiceContainer.instance = null;
        server.shutdown();
    }

    /** One banner ad unit whose waterfall has one ad network line item, "li-N" for the N-th configuration. */
    private Sdk.ConfigurationResponse configuration() {
        Sdk.ConfigurationResponse.Waterfall.Builder waterfall = Sdk.ConfigurationResponse.Waterfall.newBuilder()
                .setWaterfallId("wf-1");
        if (!noFill) {
            waterfall.addLineItems(Sdk.ConfigurationResponse.LineItem.newBuilder()
                    .setLineItemId("li-" + auctions.incrementAndGet())
                    .setAdNetwork(Enums.AdNetworkName.UNITY)
                    .setLineItemUsageType(Enums.UsageType.TRADITIONAL)
                    .setPubRevPerImpressionInMicros(1500000L)
                    .setPubRevCurrency("USD")
                    .putItemParameters("placementId", "banner-placement")
                    .setLoadTimeoutInMilliseconds(5000L));
        }
        return Sdk.ConfigurationResponse.newBuilder().setInstanceId("instance-1").setEnableImpressionReporting(true)
                .setAdUnit(Sdk.ConfigurationResponse.AdUnit.newBuilder().setAdUnitName("Banner")
                        .setAdUnitFormat(Enums.AdUnitFormat.AD_UNIT_FORMAT_BANNER).setWaterfall(waterfall))
                .build();
    }

    /** Runs the main looper until the condition holds, while the SDK threads work. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Fails the test after 10 seconds of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // Idling runs what SDK threads posted to the main looper; the sleep gives those
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void settle() throws InterruptedException {
        // About 300 ms of the same idling with no condition, for checks that something did not
        // happen.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void loadFirstBanner() throws InterruptedException {
        view.load();
        await(() -> calls.contains("loaded"));
        // Waiting for loaded alone would race the fields the load step sets afterwards.
        awaitLoadStep();
    }

    /** The load step tells the listener first and counts the latch down once its timer, session and index are set. */
    private void awaitLoadStep() throws InterruptedException {
        assertTrue(view.loadLatch.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void firstLoadShowsTheBannerAndTellsTheListener() throws Exception {
        // The advertising id fetched at construction goes with the configuration request as the IFA.
        await(() -> "ifa-1".equals(container.marker.advertisingId.get()));
        loadFirstBanner();

        assertEquals(1, view.getChildCount());
        assertTrue(view.getChildAt(0) instanceof BannerView);
        assertEquals(AdState.SHOWING, view.adStateTracker.getState());
        // The first configuration request already carried the IFA, which is why the test waited
        // for it before loading.
        assertEquals("ifa-1", ifas.get(0));
        assertEquals("li-1", view.lineItemIdRef.get());
        // placementIndexRef counts the auctions run for the current waterfall: 1 after the first
        // load.
        assertEquals(1, view.placementIndexRef.get());

        // A second load while the banner is showing is refused.
        view.load();
        // The refusal comes through the failed-load callback with AD_UNIT_SHOWING.
        await(() -> calls.contains("failed:AD_UNIT_SHOWING"));
    }

    @Test
    public void failedLoadTellsTheListener() throws Exception {
        // Set before loading, so the only configuration has an empty waterfall.
        noFill = true;
        view.load();
        await(() -> calls.contains("failed:NO_FILL"));

        assertEquals(0, view.getChildCount());
        assertEquals(AdState.UNLOADED, view.adStateTracker.getState());
        assertFalse(calls.contains("loaded"));

        // A banner that can't be added to the view is a failed load and nothing more.
        View banner = new View(controller.get());
        // Giving banner a parent makes adding it to the BannerAdView throw IllegalStateException,
        // as Android does for a child that already has a parent.
        new FrameLayout(controller.get()).addView(banner);
        // run() is called directly on a BannerShowTask built around the view.
        new BannerShowTask(new BannerRequestHolder(0, 0, view, null, null, null, null, null), banner, null, null, null, null, 0, 1).run();
        await(() -> calls.contains("failed:UNKNOWN"));
        assertFalse(calls.contains("loaded"));
    }

    @Test
    public void refreshReplacesTheBannerAndPausesWithTheActivity() throws Exception {
        loadFirstBanner();
        BannerView first = (BannerView) view.getChildAt(0);

        controller.pause();
        // With the activity paused, a minute of clock time brings no refresh.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        settle();
        assertFalse(calls.contains("refreshed:null"));
        assertSame(first, view.getChildAt(0));

        controller.resume();
        // Once the activity is resumed, 31 seconds of clock time are enough for the refresh that
        // the paused minute did not bring.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        await(() -> calls.contains("refreshed:null"));
        awaitLoadStep();
        // The replaced banner is detached once the new one shows.
        await(() -> first.getParent() == null);

        assertEquals(1, view.getChildCount());
        assertNotSame(first, view.getChildAt(0));
        // The refresh ran a second auction of the same waterfall.
        assertEquals(2, view.placementIndexRef.get());
        // li-1 is requested twice, once per auction, since the refresh reused the waterfall.
        await(() -> lineItemEvents.stream().filter("LINE_ITEM_ACTION_AD_REQUESTED:li-1"::equals).count() == 2);
        // The replaced line item completes.
        await(() -> lineItemEvents.contains("LINE_ITEM_ACTION_COMPLETE:li-1"));

        // reload() fetches a new configuration, whose banner replaces the shown one.
        view.reload();
        // A reload takes a new configuration, so the line item becomes li-2 and the listener hears
        // a second refreshed:null.
        await(() -> "li-2".equals(view.lineItemIdRef.get()));
        await(() -> calls.stream().filter("refreshed:null"::equals).count() == 2);
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void impressionAndClickReachTheServer() throws Exception {
        List<String> published = new CopyOnWriteArrayList<>();
        // Records the ad unit id and whether impression data came with it.
        IImpressionListener impressions = (adUnitId, data) -> published.add(adUnitId + ":" + (data != null));
        // The publisher is static, so the finally block unsubscribes even when an assertion fails.
        ImpressionEventPublisher.subscribe(impressions);
        try {
            loadFirstBanner();
            // The banner reached the window: impression.
            await(() -> lineItemEvents.contains("LINE_ITEM_ACTION_IMPRESSION:li-1")
                    && lineItemEvents.contains("LINE_ITEM_ACTION_AD_SHOWN:li-1"));
            await(() -> published.contains("banner-unit:true"));

            // The click goes to the shown banner view itself.
            view.getChildAt(0).performClick();
            await(() -> calls.contains("clicked"));
            // Besides reaching the listener, the click is reported as a diagnostic event.
            await(() -> diagnostics.contains(TrackingEventType.EVENT_TYPE_BANNER_ADUNIT_CLICKED));
        } finally {
            ImpressionEventPublisher.unsubscribe(impressions);
        }
    }

    @Test
    public void destroyStopsTheRefreshAndRemovesTheView() throws Exception {
        loadFirstBanner();
        // The timer's Looper is taken before destroy so that its thread can be checked afterwards.
        Looper timerLooper = (Looper) view.loadTimeoutTask.handler.secondary;
        // Layout tracking of the view and of the shown banner runs while they are attached.
        LayoutTracker bannerLayout = view.layoutTrackerRef.get();
        assertNotNull(view.viewabilityMonitor.listener);
        assertNotNull(bannerLayout.listener);

        view.destroy();
        // Idling lets main-looper work from destroy finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // destroy detaches the view, drops both layout listeners and releases the held ad.
        assertNull(view.getParent());
        assertNull(view.viewabilityMonitor.listener);
        assertNull(bannerLayout.listener);
        assertNull(view.bannerAdRef.get());
        timerLooper.getThread().join(5000);
        // The timer thread must end within 5 seconds of destroy.
        assertFalse(timerLooper.getThread().isAlive());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        settle();
        assertFalse(calls.contains("refreshed:null"));
        // After a minute of clock time there is no refresh and no second configuration request.
        assertEquals(1, auctions.get());
        // Destroying the shown banner still completes its line item.
        await(() -> lineItemEvents.contains("LINE_ITEM_ACTION_COMPLETE:li-1"));
    }
}
