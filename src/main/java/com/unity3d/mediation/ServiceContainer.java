package com.unity3d.mediation;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.measurement.internal.m4;
import com.unity3d.mediation.anrmonitor.AdvertisingIdProvider;
import com.unity3d.mediation.anrmonitor.AnrMonitor;
import com.unity3d.mediation.anrmonitor.AnrMonitorState;
import com.unity3d.mediation.deviceinfo.DeviceInfo;
import com.unity3d.mediation.executorservice.ErrorReportingExecutor;
import com.unity3d.mediation.instantiationservice.InstantiationServiceClient;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.reporting.DiagnosticsReporter;
import com.unity3d.mediation.retrymanager.RetryManager;
import com.unity3d.mediation.s2s.S2SEventReporter;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.tracking.TrackingHttpClient;
import com.unity3d.mediation.waterfallservice.LoaderContext;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Builds and wires the shared SDK services. Order matters because later services take earlier ones
 * as constructor arguments.
 */
public final class ServiceContainer {
    public static ServiceContainer instance;
    public final ForegroundTracker activityCallbacks;
    public final com.google.android.datatransport.runtime.q configStore;
    public final ErrorReportingExecutor executorService;
    public final com.google.firebase.database.core.utilities.d hostnameMap;
    public final com.google.firebase.database.android.e httpClient;
    public final EventTracker trackingService;
    public final TrackingHttpClient trackingHttpClient;
    public final SdkInitializer serviceRouter;
    public final ConfigurationFetcher routingService;
    public final com.google.firebase.sessions.v0 sessionStore;
    public final com.google.android.datatransport.runtime.q workQueue;
    public final TokenFetcher tokenFetcher;
    public final com.google.firebase.database.android.e waterfallClient;
    public final com.google.firebase.database.core.f0 sequencer;
    public final DiagnosticEventReporter trackingBridge;
    public final DeviceInfo deviceInfo;
    public final S2SEventReporter s2sClient;
    public final RetryManager retryManager;
    public final AdvertisingIdProvider anrMonitorState;

    public ServiceContainer(Context context) {
        // httpClient and sessionStore share this one persistence store.
        com.google.firebase.iid.h persistenceStore = new com.google.firebase.iid.h(12);
        this.hostnameMap = new com.google.firebase.database.core.utilities.d(7);
        this.httpClient = new com.google.firebase.database.android.e(context, persistenceStore);
        this.sessionStore = new com.google.firebase.sessions.v0(persistenceStore);
        // context.getApplicationContext() must be an Application, or this cast throws
        // ClassCastException.
        this.activityCallbacks = new ForegroundTracker((Application) context.getApplicationContext());
        this.trackingHttpClient = new TrackingHttpClient();
        this.retryManager = new RetryManager();
        this.deviceInfo = new DeviceInfo(context);
        // workQueue must exist before executorService, which wraps it.
        this.workQueue = new com.google.android.datatransport.runtime.q(this.hostnameMap, this.httpClient, this.trackingHttpClient, this.sessionStore, this.deviceInfo, 11);
        this.executorService = new ErrorReportingExecutor(this.workQueue);
        // trackingBridge is built before everything that receives it: EventTracker, the
        // instantiation client, TokenFetcher and waterfallClient.
        this.trackingBridge = new DiagnosticEventReporter(this.hostnameMap, this.httpClient, this.trackingHttpClient, this.sessionStore, this.deviceInfo);
        this.trackingService = new EventTracker(this.hostnameMap, this.sessionStore, this.trackingHttpClient, this.trackingBridge, this.deviceInfo, this.httpClient, this.retryManager);
        this.s2sClient = new S2SEventReporter(this.httpClient, this.hostnameMap, this.sessionStore, this.trackingHttpClient, this.retryManager);
        AdvertisingIdProvider advertisingIdProvider = new AdvertisingIdProvider();
        // This provider starts with an empty reference, unlike the ANR monitor's provider, which
        // starts at MONITORING.
        advertisingIdProvider.state = new AtomicReference<>();
        this.anrMonitorState = advertisingIdProvider;
        // Passing 0 gives the counter a map with default capacity.
        InstantiationServiceClient instantiationServiceClient = new InstantiationServiceClient(this.httpClient, this.hostnameMap, this.trackingHttpClient, this.sessionStore, this.trackingBridge, this.anrMonitorState, this.deviceInfo, new AttemptCounter(0));
        this.tokenFetcher = new TokenFetcher(this.trackingBridge);
        m4 contextHolder = new m4(context, 1);
        this.sequencer = new com.google.firebase.database.core.f0(7);
        // SdkInitializer receives this while routingService, waterfallClient and configStore are
        // not yet assigned.
        this.serviceRouter = new SdkInitializer(this, instantiationServiceClient, this.tokenFetcher, this.trackingService, this.trackingBridge, contextHolder, this.sequencer, this.executorService, this.workQueue, context);
        this.routingService = new ConfigurationFetcher(instantiationServiceClient, this.trackingService);
        this.waterfallClient = new com.google.firebase.database.android.e(this.trackingBridge, this.trackingService, new LoaderContext(this.executorService, this.trackingBridge), 13);
        this.configStore = new com.google.android.datatransport.runtime.q(10);
    }

    // Stores the service host names and applies retry, load limit and ANR monitoring settings.
    public final void applyConfiguration(Sdk.HostNames hostNames, Sdk.InitializationResponse.SdkConfiguration sdkConfiguration) {
        // Host names are written into the shared map on every call, even when sdkConfiguration is
        // null, and they overwrite earlier values for all services that hold hostnameMap.
        com.google.firebase.database.core.utilities.d hostnameHolder = this.hostnameMap;
        Map hostMap = (LinkedHashMap) hostnameHolder.b;
        String waterfallInstantiationHostname = hostNames.getWaterfallInstantiationHostname();
        hostMap.put(ConfigKey.INSTANTIATION, waterfallInstantiationHostname);
        String trackingHostname = hostNames.getTrackingHostname();
        hostMap.put(ConfigKey.TRACKING, trackingHostname);
        String diagnosticEventHostname = hostNames.getDiagnosticEventHostname();
        hostMap.put(ConfigKey.DIAGNOSTICS, diagnosticEventHostname);
        String s2SHostname = hostNames.getS2SHostname();
        hostMap.put(ConfigKey.S2S, s2SHostname);
        // With a null configuration, the retry count and load limits keep their previous values,
        // and no ANR monitor is created.
        if (sdkConfiguration != null) {
            // Narrowing long to int wraps values above Integer.MAX_VALUE.
            this.retryManager.maxAttempts = (int) sdkConfiguration.getHttpMaxNumRetries();
            // Example: with both values zero, the limit becomes 3 loads per ad unit every 30000
            // ms.
            int maximumLoadAttemptsPerAdUnitIdCount = (int) sdkConfiguration.getMaximumLoadAttemptsPerAdUnitIdCount();
            com.google.android.datatransport.runtime.q loadLimits = this.configStore;
            // A zero value means unset, so the defaults apply.
            if (maximumLoadAttemptsPerAdUnitIdCount != 0) {
                ((AtomicInteger) loadLimits.e).set(maximumLoadAttemptsPerAdUnitIdCount);
            } else {
                ((AtomicInteger) loadLimits.e).set(3);
            }
            long maximumLoadAttemptsTimeframeInMilliseconds = sdkConfiguration.getMaximumLoadAttemptsTimeframeInMilliseconds();
            // Zero means unset here as well, and the default is 30000 ms.
            if (maximumLoadAttemptsTimeframeInMilliseconds != 0) {
                ((AtomicLong) loadLimits.f).set(maximumLoadAttemptsTimeframeInMilliseconds);
            } else {
                ((AtomicLong) loadLimits.f).set(30000L);
            }
            // Every call with monitoring enabled creates a new AnrMonitor and adds it as another
            // lifecycle observer.
            if (sdkConfiguration.getAnrMonitorEnabled()) {
                // Reporting is a separate flag, so the monitor can run while reporting stays off.
                boolean anrReportingEnabled = sdkConfiguration.getAnrReportingEnabled();
                DiagnosticsReporter diagnosticsReporter = new DiagnosticsReporter(anrReportingEnabled, this.hostnameMap, this.httpClient, this.trackingHttpClient, this.sessionStore, this.deviceInfo);
                com.google.firebase.database.tubesock.d monitorWorker = new com.google.firebase.database.tubesock.d();
                com.google.firebase.database.android.d monitorClock = new com.google.firebase.database.android.d(1);
                AdvertisingIdProvider monitorState = new AdvertisingIdProvider();
                AnrMonitorState monitoring = AnrMonitorState.MONITORING;
                monitorState.state = new AtomicReference<>(monitoring);
                AnrMonitor anrMonitor = new AnrMonitor(monitorWorker, monitorClock, monitorState, diagnosticsReporter);
                androidx.lifecycle.g0 processLifecycle = androidx.lifecycle.g0.i;
                processLifecycle.f.a(anrMonitor);
                androidx.lifecycle.n currentState = processLifecycle.f.d;
                // start() is called here only when the process state is exactly STARTED; in any
                // other state it is not called here.
                if (currentState == androidx.lifecycle.n.STARTED) {
                    anrMonitor.start();
                }
            }
        }
    }
}
