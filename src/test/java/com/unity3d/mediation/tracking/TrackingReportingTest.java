/*
 * Builds a ServiceContainer against a local MockWebServer and checks what its tracking service,
 * diagnostic reporter, ANR monitor and executor send there, decoding each request body as a
 * protobuf event. setUp points every host at the server and sets the game id; each test then calls
 * applyConfiguration with those hosts and an optional SDK configuration before producing events.
 * The server's dispatcher answers ad-unit events for unit-fail with 503 every time, and for
 * unit-ok with 503 only once, so retries and the HTTP-error diagnostics they cause can be counted.
 */
package com.unity3d.mediation.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import androidx.lifecycle.g0;

import com.unity3d.mediation.ServiceContainer;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.v2.proto.AdUnitEventType;
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents.DiagnosticsEvent;
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvents.AdUnitEvent;
import com.unity3d.services.identifiers.SessionId;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/** Tracking events, diagnostics, ANR and crash reports sent to a local backend. */
@RunWith(RobolectricTestRunner.class)
public class TrackingReportingTest {
    private MockWebServer server;
    private ServiceContainer container;
    private Sdk.HostNames hosts;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Shared across dispatcher calls: getAndSet returns false only the first time, so only the
        // first unit-ok event is refused.
        AtomicBoolean okRefused = new AtomicBoolean();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only ad-unit events are parsed; diagnostics and all other requests get an empty
                // 200 response.
                if (request.getPath().endsWith("/api/v1/adunitevent")) {
                    String adUnitId = adUnitEvent(request).getAdUnitId();
                    // && binds tighter than ||, so an event is refused if it is for unit-fail, or
                    // if it is the first one for unit-ok.
                    if (adUnitId.equals("unit-fail") || adUnitId.equals("unit-ok") && !okRefused.getAndSet(true)) {
                        return new MockResponse().setResponseCode(503);
                    }
                }
                return new MockResponse();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getPort();
        // All four host kinds point at the one server, so every request lands in the same queue
        // that takeRequest reads.
        hosts = Sdk.HostNames.newBuilder().setWaterfallInstantiationHostname(url).setTrackingHostname(url)
                .setDiagnosticEventHostname(url).setS2SHostname(url).build();
        container = new ServiceContainer(RuntimeEnvironment.getApplication());
        // Diagnostics copy this id into appInfo, as checked further down.
        container.gameInfo.primary = "game-1";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void trackingEventIsRetriedAfterHttpErrorUpToMaxAttempts() throws Exception {
        // Taking a snapshot of threads now means only threads started by this test are joined
        // below.
        Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();
        // A single retry is allowed after a failed send.
        container.applyConfiguration(hosts, Sdk.InitializationResponse.SdkConfiguration.newBuilder()
                .setHttpMaxNumRetries(1).build());
        container.trackingService.sendAdUnitEvent("unit-ok", AdUnitEventType.AD_UNIT_ACTION_LOAD_CALLED, "session-1");
        container.trackingService.sendAdUnitEvent("unit-fail", AdUnitEventType.AD_UNIT_ACTION_LOAD_CALLED, "session-2");

        List<AdUnitEvent> ok = new ArrayList<>();
        List<AdUnitEvent> failed = new ArrayList<>();
        List<DiagnosticsEvent> errors = new ArrayList<>();
        RecordedRequest request;
        // The loop reads until five seconds pass with no request, so late retries are included.
        while ((request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            if (request.getPath().endsWith("/api/v2/diagnostic")) {
                errors.add(diagnostic(request));
            } else {
                AdUnitEvent event = adUnitEvent(request);
                (event.getAdUnitId().equals("unit-ok") ? ok : failed).add(event);
            }
        }
        // unit-ok: refused with 503, accepted on the retry; unit-fail: one try and one retry.
        assertEquals(2, ok.size());
        // The retry resends the same event and keeps its event id.
        assertEquals(ok.get(0).getEventId(), ok.get(1).getEventId());
        assertEquals(2, failed.size());
        // There is one diagnostic per 503: one for unit-ok plus two for unit-fail makes three.
        assertEquals(3, errors.size());
        for (DiagnosticsEvent error : errors) {
            assertEquals(TrackingEventType.EVENT_TYPE_TRACKING_SERVICE_HTTP_ERROR, error.getEventType());
            assertEquals(503, (int) error.getMetricsMap().get("STATUS_CODE"));
        }
        // Each retry's scheduler thread ends once its attempt has run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only new threads named pool- are checked; that is the default name for threads from
            // the plain Executors thread factory.
            if (!threadsBefore.contains(thread) && thread.getName().startsWith("pool-")) {
                thread.join(5000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void diagnosticsEventCarriesDeviceAndBuildInfo() throws Exception {
        container.applyConfiguration(hosts, null);
        // Creating the banner unit produces exactly one request, which is read below without a
        // loop.
        container.diagnosticReporter.reportAdUnitCreated(AdUnitFormat.AD_UNIT_FORMAT_BANNER, "unit-1", null);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/v2/diagnostic", request.getPath());
        DiagnosticsEvent event = diagnostic(request);
        assertEquals(TrackingEventType.EVENT_TYPE_BANNER_ADUNIT_CREATED, event.getEventType());
        assertEquals("1.1.0", event.getSdkVersion());
        // These asserts show how values map onto fields: appInfo holds the game id and
        // organizationId the ad unit id, while the build info's versionCode, versionName,
        // sdkVersion and contextInfo hold manufacturer, model, API level and release.
        assertEquals("game-1", event.getAppInfo());
        assertEquals("unit-1", event.getOrganizationId());
        assertEquals(SessionId.INSTANCE.getId(), event.getSessionId());
        assertEquals(Build.MANUFACTURER, event.getBuildInfo().getVersionCode());
        assertEquals(Build.MODEL, event.getBuildInfo().getVersionName());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), event.getBuildInfo().getSdkVersion());
        assertEquals(Build.VERSION.RELEASE, event.getBuildInfo().getContextInfo());
        assertTrue(event.getAttributesMap().containsKey("PX_CONVERSION_RATE"));
    }

    @Test
    public void anrIsReportedWhileAnActivityIsStartedAndReportingIsOn() throws Exception {
        // The app's start attaches the process lifecycle; its activity starts the ANR monitor.
        g0.attach(RuntimeEnvironment.getApplication());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // With reporting off, the monitor runs but a stall sends nothing within the three real
        // seconds allowed.
        applyAnrConfiguration(false);
        assertNull(blockMainThread(3));

        applyAnrConfiguration(true);
        // Twenty real seconds leave the monitor enough checks to see the stall and send its
        // report.
        DiagnosticsEvent event = diagnostic(blockMainThread(20));
        assertEquals(TrackingEventType.EVENT_TYPE_ANR, event.getEventType());
        // The thread dump is sent as a JSON text attribute that contains threadList.
        assertTrue(event.getAttributesMap().get("threadDump").contains("\"threadList\""));

        // The last activity stopped: the monitor stops checking, and a later stall goes unreported.
        activity.stop();
        // Idling lets the stop reach the lifecycle observers before the next simulated stall.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(blockMainThread(3));
    }

    @Test
    public void failingTaskProducesCrashReport() throws Exception {
        container.applyConfiguration(hosts, null);
        AtomicReference<String> threadName = new AtomicReference<>();
        // Although the task goes through submit, its exception still produces a crash report, so
        // the container's executor reports task failures itself.
        container.executorService.submit(() -> {
            threadName.set(Thread.currentThread().getName());
            throw new IllegalStateException("task failed");
        });

        DiagnosticsEvent event = diagnostic(server.takeRequest(5, TimeUnit.SECONDS));
        assertEquals(TrackingEventType.EVENT_TYPE_CRASH, event.getEventType());
        assertEquals(IllegalStateException.class.getName(), event.getAttributesMap().get("exception"));
        assertEquals("task failed", event.getAttributesMap().get("message"));
        // The stack trace includes the lambda's frame in this class.
        assertTrue(event.getAttributesMap().get("stackTrace").contains("TrackingReportingTest"));
        // Because the name is recorded inside the task, this shows how the executor names its
        // threads.
        assertTrue(threadName.get().startsWith("unity-mediation-thread"));
    }

    /** Turns ANR monitoring on; the monitor is added to the process lifecycle on the main thread. */
    private void applyAnrConfiguration(boolean reporting) {
        container.applyConfiguration(hosts, Sdk.InitializationResponse.SdkConfiguration.newBuilder()
                .setAnrMonitorEnabled(true).setAnrReportingEnabled(reporting).build());
        // Idling runs the posted registration, so the monitor is attached before any stall is
        // simulated.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The main looper runs nothing while its clock moves on a second every tenth of a real second,
     * so a running monitor sees its tick wait past the threshold within two of its checks. Returns
     * the first request the server gets within the given real seconds, or null.
     */
    private RecordedRequest blockMainThread(int seconds) throws InterruptedException {
        // The loop is bounded by real time, while only the looper's clock is advanced inside it.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        RecordedRequest request = null;
        while (request == null && System.nanoTime() < end) {
            // Each step moves the system clock forward one second, so a three-second limit allows
            // about thirty steps, which is thirty simulated seconds.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            request = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        return request;
    }

    private static AdUnitEvent adUnitEvent(RecordedRequest request) {
        try {
            // clone reads a copy of the buffer, leaving the body intact; the dispatcher and the
            // test both parse the same recorded request.
            return AdUnitEvent.parseFrom(request.getBody().clone().readByteArray());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static DiagnosticsEvent diagnostic(RecordedRequest request) throws Exception {
        // This reads the body itself, which consumes it, so it suits requests that are parsed only
        // once.
        return DiagnosticsEvent.parseFrom(request.getBody().readByteArray());
    }
}
