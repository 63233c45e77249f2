/*
 * Builds the SDK's shared services from one Context and later applies server configuration to
 * them. The constructor creates shared holders first (host names, game info, session store, HTTP
 * client, retry manager, device info) and hands the same instances to the reporters, trackers,
 * instantiation client, token fetcher and initializer. applyConfiguration then changes those
 * shared objects in place, filling the host name map and setting the retry limit and load limits,
 * so services that received them see the new values without being rebuilt. When the configuration
 * enables it, applyConfiguration also builds an ANR monitor and attaches it to a lifecycle on the
 * main thread.
 */
package com.unity3d.mediation;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.measurement.internal.ContextHolder;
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
import java.util.concurrent.atomic.AtomicReference;

public final class ServiceContainer {
    public static ServiceContainer instance;
    public final ForegroundTracker activityCallbacks;
    /**
     * Holds the load limits maxLoads and windowMillis that applyConfiguration sets; it is a
     * different instance from reporter despite sharing the type.
     */
    public final com.google.android.datatransport.runtime.LoadCounterReporter loadCounter;
    public final ErrorReportingExecutor executorService;
    public final com.google.firebase.database.core.utilities.MultiFunctionHolder hostnameMap;
    public final com.google.firebase.database.android.MultiRoleHolder gameInfo;
    public final EventTracker trackingService;
    public final TrackingHttpClient trackingHttpClient;
    public final SdkInitializer initializer;
    public final ConfigurationFetcher configurationProvider;
    public final com.google.firebase.sessions.ObjectHolder sessionStore;
    public final com.google.android.datatransport.runtime.LoadCounterReporter reporter;
    public final TokenFetcher tokenFetcher;
    public final com.google.firebase.database.android.MultiRoleHolder waterfallClient;
    public final com.google.firebase.database.core.MainThreadPoster mainThread;
    public final DiagnosticEventReporter diagnosticReporter;
    public final DeviceInfo deviceInfo;
    public final S2SEventReporter s2sClient;
    public final RetryManager retryManager;
    public final AdvertisingIdProvider marker;

    /**
     * Order matters: each service is created only after every shared object it takes, and the
     * instantiation client stays a local reachable only through initializer and
     * configurationProvider.
     */
    public ServiceContainer(Context context) {
        // gameInfo and sessionStore share this one persistence store.
        com.google.firebase.iid.PersistenceStore persistenceStore = new com.google.firebase.iid.PersistenceStore(12);
        // applyConfiguration later writes the four host names into the LinkedHashMap this holds,
        // so services given it here see them once configured.
        this.hostnameMap = new com.google.firebase.database.core.utilities.MultiFunctionHolder(7);
        this.gameInfo = new com.google.firebase.database.android.MultiRoleHolder(context, persistenceStore);
        this.sessionStore = new com.google.firebase.sessions.ObjectHolder(persistenceStore);
        // The cast assumes the application context is an Application; any other Context type would
        // throw ClassCastException here.
        this.activityCallbacks = new ForegroundTracker((Application) context.getApplicationContext());
        this.trackingHttpClient = new TrackingHttpClient();
        // EventTracker and S2SEventReporter share this instance, so the maxAttempts set by
        // applyConfiguration applies to both.
        this.retryManager = new RetryManager();
        this.deviceInfo = new DeviceInfo(context);
        // reporter must exist before executorService, which wraps it.
        this.reporter = new com.google.android.datatransport.runtime.LoadCounterReporter(this.hostnameMap, this.gameInfo, this.trackingHttpClient, this.sessionStore, this.deviceInfo, 11);
        // The executor gets the same reporter instance that initializer later receives.
        this.executorService = new ErrorReportingExecutor(this.reporter);
        // diagnosticReporter is built before everything that receives it: EventTracker, the
        // instantiation client, TokenFetcher and waterfallClient.
        this.diagnosticReporter = new DiagnosticEventReporter(this.hostnameMap, this.gameInfo, this.trackingHttpClient, this.sessionStore, this.deviceInfo);
        this.trackingService = new EventTracker(this.hostnameMap, this.sessionStore, this.trackingHttpClient, this.diagnosticReporter, this.deviceInfo, this.gameInfo, this.retryManager);
        this.s2sClient = new S2SEventReporter(this.gameInfo, this.hostnameMap, this.sessionStore, this.trackingHttpClient, this.retryManager);
        AdvertisingIdProvider advertisingIdProvider = new AdvertisingIdProvider();
        // This provider holds the advertising id, which stays empty until start() reads it; the
        // ANR monitor's provider holds the monitor's state instead.
        advertisingIdProvider.advertisingId = new AtomicReference<>();
        this.marker = advertisingIdProvider;
        // AttemptCounter(0) takes the default-capacity branch; this counter belongs to the
        // instantiation client rather than being a container field.
        InstantiationServiceClient instantiationServiceClient = new InstantiationServiceClient(this.gameInfo, this.hostnameMap, this.trackingHttpClient, this.sessionStore, this.diagnosticReporter, this.marker, this.deviceInfo, new AttemptCounter(0));
        this.tokenFetcher = new TokenFetcher(this.diagnosticReporter);
        // This context holder is created for, and only passed to, the initializer.
        ContextHolder contextHolder = new ContextHolder(context, 1);
        this.mainThread = new com.google.firebase.database.core.MainThreadPoster(7);
        // SdkInitializer receives this while configurationProvider, waterfallClient and loadCounter are
        // not yet assigned.
        this.initializer = new SdkInitializer(this, instantiationServiceClient, this.tokenFetcher, this.trackingService, this.diagnosticReporter, contextHolder, this.mainThread, this.executorService, this.reporter, context);
        this.configurationProvider = new ConfigurationFetcher(instantiationServiceClient, this.trackingService);
        // waterfallClient gets its own LoaderContext around the shared executor and diagnostic
        // reporter.
        this.waterfallClient = new com.google.firebase.database.android.MultiRoleHolder(this.diagnosticReporter, this.trackingService, new LoaderContext(this.executorService, this.diagnosticReporter), 13);
        // Built last; its load limits are only overwritten once applyConfiguration runs with a
        // non-null configuration.
        this.loadCounter = new com.google.android.datatransport.runtime.LoadCounterReporter(10);
    }

    // Stores the service host names and applies retry, load limit and ANR monitoring settings.
    public final void applyConfiguration(Sdk.HostNames hostNames, Sdk.InitializationResponse.SdkConfiguration sdkConfiguration) {
        com.google.firebase.database.core.utilities.MultiFunctionHolder hostnameHolder = this.hostnameMap;
        // Put replaces any earlier value, so a later call overwrites all four host name keys
        // rather than adding to them.
        Map hostMap = (LinkedHashMap) hostnameHolder.value;
        String waterfallInstantiationHostname = hostNames.getWaterfallInstantiationHostname();
        hostMap.put(ConfigKey.INSTANTIATION, waterfallInstantiationHostname);
        String trackingHostname = hostNames.getTrackingHostname();
        hostMap.put(ConfigKey.TRACKING, trackingHostname);
        String diagnosticEventHostname = hostNames.getDiagnosticEventHostname();
        hostMap.put(ConfigKey.DIAGNOSTICS, diagnosticEventHostname);
        String s2SHostname = hostNames.getS2SHostname();
        hostMap.put(ConfigKey.S2S, s2SHostname);
        // With a null configuration only the host names change; retry, load limit and ANR settings
        // keep their previous values.
        if (sdkConfiguration != null) {
            // The configured long is narrowed to int before it is stored.
            this.retryManager.maxAttempts = (int) sdkConfiguration.getHttpMaxNumRetries();
            int maximumLoadAttemptsPerAdUnitIdCount = (int) sdkConfiguration.getMaximumLoadAttemptsPerAdUnitIdCount();
            com.google.android.datatransport.runtime.LoadCounterReporter loadLimits = this.loadCounter;
            // A zero value means unset, so the defaults apply.
            if (maximumLoadAttemptsPerAdUnitIdCount != 0) {
                loadLimits.maxLoads.set(maximumLoadAttemptsPerAdUnitIdCount);
            } else {
                loadLimits.maxLoads.set(3);
            }
            // Worked example: a count of 0 and a timeframe of 60000 give maxLoads 3 and
            // windowMillis 60000.
            long maximumLoadAttemptsTimeframeInMilliseconds = sdkConfiguration.getMaximumLoadAttemptsTimeframeInMilliseconds();
            if (maximumLoadAttemptsTimeframeInMilliseconds != 0) {
                loadLimits.windowMillis.set(maximumLoadAttemptsTimeframeInMilliseconds);
            } else {
                loadLimits.windowMillis.set(30000L);
            }
            // Each call with monitoring enabled builds a fresh monitor and adds it as another
            // observer; anrReportingEnabled goes only to the DiagnosticsReporter.
            if (sdkConfiguration.getAnrMonitorEnabled()) {
                boolean anrReportingEnabled = sdkConfiguration.getAnrReportingEnabled();
                DiagnosticsReporter diagnosticsReporter = new DiagnosticsReporter(anrReportingEnabled, this.hostnameMap, this.gameInfo, this.trackingHttpClient, this.sessionStore, this.deviceInfo);
                com.google.firebase.database.tubesock.FixedRateWorker monitorWorker = new com.google.firebase.database.tubesock.FixedRateWorker();
                com.google.firebase.database.android.UptimeClock monitorClock = new com.google.firebase.database.android.UptimeClock(1);
                // The monitor's state lives in its own provider, starting at MONITORING, separate
                // from marker.
                AdvertisingIdProvider monitorState = new AdvertisingIdProvider();
                AnrMonitorState monitoring = AnrMonitorState.MONITORING;
                monitorState.state = new AtomicReference<>(monitoring);
                AnrMonitor anrMonitor = new AnrMonitor(monitorWorker, monitorClock, monitorState, diagnosticsReporter);
                androidx.lifecycle.g0 processLifecycle = androidx.lifecycle.g0.i;
                // Observers may only be added on the main thread, so this part is posted there.
                this.mainThread.post(() -> {
                processLifecycle.f.addObserver(anrMonitor);
                androidx.lifecycle.Lifecycle.State currentState = processLifecycle.f.getCurrentState();
                // Only an exact STARTED state starts the monitor now; in RESUMED or any other
                // state it is just added as an observer.
                if (currentState == androidx.lifecycle.Lifecycle.State.STARTED) {
                    anrMonitor.start();
                }
                });
            }
        }
    }
}
