/*
 * Provides the shared load and show flow for ad units, using services taken from
 * ServiceContainer.instance. load checks the listener and updates the load counters. It then moves
 * the AdStateTracker to loading, starts a new session id, sends events, and queues createWaterfall
 * and a LoadTaskRunnable on the shared executor. Rejected state changes become listener errors.
 * show moves the tracker to showing and delegates to the MediationAd in mediationAdRef. Within
 * this class only sessionIdRef is ever set, and the show paths expect trackingRef to hold an
 * SdkConfigHolder.
 */
package com.unity3d.mediation;

import android.app.Activity;
import android.os.SystemClock;

import com.unity3d.mediation.ad.AdLoadListener;
import com.unity3d.mediation.ad.AdShowListener;
import com.unity3d.mediation.ad.AdStateTracker;
import com.unity3d.mediation.ad.IllegalAdStateException;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.gameinfo.GameInfo;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.ad.ShowOptions;
import com.unity3d.mediation.reporting.Reporter;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.DiagnosticReporter;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.tracking.SdkConfigHolder;
import com.unity3d.mediation.tracking.Tracker;
import com.unity3d.mediation.tracking.v2.proto.AdUnitEventType;
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;
import com.unity3d.mediation.unityadsadapter.MediationAd;
import com.unity3d.mediation.utilities.Marker;
import com.unity3d.mediation.waterfallservice.WaterfallAdapterFactory;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.ThrowHelper;

/**
 * Base class for AdUnits.
 */
public abstract class BaseAdUnit {
    public final Activity activity;
    public final String adUnitId;
    public final AdUnitFormat config;
    public final InitializationHandler initializationHandler;

    public final ImpressionInfo impressionInfo;
    public final String packageName;
    public final WaterfallClient waterfallClient;
    public final ExecutorService executor;
    public final Tracker tracker;
    public final HeaderBiddingTokenProvider tokenFetcher;
    public final Marker marker;
    public final DiagnosticReporter diagnosticReporter;
    public final GameInfo gameInfo;
    public final ConfigurationProvider configurationProvider;
    public final AdStateTracker adStateTracker;
    public final Reporter reporter;
    public final LoadCounter loadCounter;

    /**
     * Read by show; a null value turns a show into AD_NOT_LOADED.
     */
    public final AtomicReference<MediationAd> mediationAdRef = new AtomicReference<>();
    public final AtomicReference<String> networkNameRef = new AtomicReference<>();
    public final AtomicReference<MediationAdapter> adapterTypeRef = new AtomicReference<>();
    public final AtomicReference<Enums.UsageType> usageTypeRef = new AtomicReference<>();
    public final AtomicReference<ConfigHolder> trackingRef = new AtomicReference<>();
    public final AtomicReference<String> sessionIdRef = new AtomicReference<>();
    public volatile boolean isReady = false;
    /**
     * Sent with the show report and reset to 0 after each successful show call.
     */
    public long showStartTime = 0L;

    /**
     * Constructs a new BaseAdUnit.
     *
     * @param activity The Activity used to load and display the ad.
     * @param adUnitId The ID of the ad unit.
     * @param config   The ad unit type reported with tracking events.
     */
    public BaseAdUnit(Activity activity, String adUnitId, AdUnitFormat config) {
        // Every dependency except config goes through requireNonNull, so a missing service throws
        // NullPointerException during construction.
        final var container = ServiceContainer.instance;
        final var waterfallClient = container.waterfallClient;

        this.activity = Objects.requireNonNull(activity);
        this.adUnitId = Objects.requireNonNull(adUnitId);
        this.config = config;

        this.initializationHandler = Objects.requireNonNull(container.initializer);
        this.executor = Objects.requireNonNull(container.executorService);
        this.tracker = Objects.requireNonNull(container.trackingService);
        this.tokenFetcher = Objects.requireNonNull(container.tokenFetcher);
        this.marker = Objects.requireNonNull(container.marker);
        this.diagnosticReporter = Objects.requireNonNull(container.diagnosticReporter);

        ((DiagnosticEventReporter) this.diagnosticReporter).reportAdUnitCreated(this.config, this.adUnitId, null);

        // These checks run after the creation report, so a missing service here throws after
        // creation has already been reported.
        this.gameInfo = Objects.requireNonNull(container.gameInfo);
        this.configurationProvider = Objects.requireNonNull(container.configurationProvider);
        this.waterfallClient = Objects.requireNonNull(waterfallClient);

        this.adStateTracker = new AdStateTracker(adUnitId);
        this.impressionInfo = new ImpressionInfo();
        this.packageName = this.activity.getPackageName();

        this.reporter = Objects.requireNonNull(container.reporter);
        this.loadCounter = Objects.requireNonNull(container.loadCounter);
    }

    /**
     * Load the ad.
     *
     * @param listener Listener invoked when the ad is loaded.
     */
    public void load(AdLoadListener listener) {
        // We have to have a non null listener so that we can notify the ad failed to load.
        if (listener == null) {
            // A null listener never reaches the counters or the state tracker; the return also
            // covers the case where the helper returns.
            ThrowHelper.throwIllegalArgument("You must pass in a valid LoadListener.");
            return;
        }

        try {
            // Update the load counters.
            ((com.google.android.datatransport.runtime.LoadCounterReporter) loadCounter).countLoad(adUnitId);

            // countLoad runs before the state check, so a rejected load still counts. Example: a
            // unit in LOADING gets a load counted, then load() throws and the listener gets
            // AD_UNIT_LOADING. The first-load count and limit check run only from UNLOADED.
            if (adStateTracker.getState() == AdState.UNLOADED) {
                ((com.google.android.datatransport.runtime.LoadCounterReporter) loadCounter).countFirstLoad(adUnitId);
                ((com.google.android.datatransport.runtime.LoadCounterReporter) loadCounter).checkLoadLimit(adUnitId);
            }

            // A disallowed state throws IllegalAdStateException here, before the session id is
            // replaced.
            adStateTracker.load();

            // Each accepted load starts a new session; the show events later use the same id.
            sessionIdRef.set(UUID.randomUUID().toString());

            // Notify load called
            ((EventTracker) tracker).sendAdUnitEvent(adUnitId, AdUnitEventType.AD_UNIT_ACTION_LOAD_CALLED, sessionIdRef.get());
            // A missing count is reported as 0.
            Integer loadCount = ((com.google.android.datatransport.runtime.LoadCounterReporter) loadCounter).loadCounts
                    .get(adUnitId);
            Integer firstLoadCount = ((com.google.android.datatransport.runtime.LoadCounterReporter) loadCounter).firstLoadCounts
                    .get(adUnitId);
            ((DiagnosticEventReporter) diagnosticReporter).reportAdUnitLoad(
                config,
                adUnitId,
                loadCount == null ? 0 : loadCount.intValue(),
                firstLoadCount != null ? firstLoadCount.intValue() : 0,
                null
            );

            // Record start time of entire ad request
            long start = SystemClock.elapsedRealtime();

            // createWaterfall's return value is discarded; the load runnable gets the start time
            // taken above.
            this.executor.submit(() -> {
                createWaterfall();
            });

            this.executor.submit(new LoadTaskRunnable(this, listener, start, 1));
        } catch (IllegalAdStateException ex) {
            LoadError error;
            // An already-loaded unit calls onLoaded at once without starting a new load; other
            // states map to an error, with UNKNOWN for any state other than LOADING and SHOWING.
            if (ex.getState() == AdState.LOADED) {
                listener.onLoaded();
            } else {
                error = LoadError.UNKNOWN;
                if (ex.getState() == AdState.LOADING) {
                    error = LoadError.AD_UNIT_LOADING;
                } else if (ex.getState() == AdState.SHOWING) {
                    error = LoadError.AD_UNIT_SHOWING;
                }
                listener.onError(error, ex.getMsg());
            }
        } catch (TooManyLoadRequestsException ex) {
            // A TooManyLoadRequestsException from the try block reaches the listener as
            // TOO_MANY_LOAD_REQUESTS.
            listener.onError(LoadError.TOO_MANY_LOAD_REQUESTS, ex.getMessage());
        }
    }

    /**
     * Helper method to report load failure, and trigger event tracking
     *
     * @param start        load time reported with the failure
     * @param loadError    load error
     * @param reason       error associated with the failure
     * @param loadListener application's load listener
     */
    public final void reportLoadFailure(long start, LoadError loadError, Throwable reason, AdLoadListener loadListener) {
        // Notify the developer of the error
        activity.runOnUiThread(() -> loadListener.onError(loadError, reason.getMessage()));

        // When called off the UI thread, logging and the diagnostic report run here, while the
        // listener is posted to the UI thread, so the report can go out before the app hears of
        // the error.
        com.google.firebase.database.core.utilities.MultiFunctionHolder.logError(reason.toString(), null);
        ((DiagnosticEventReporter) diagnosticReporter).reportAdUnitLoadFailed(config, adUnitId, "00000000-0000-0000-0000-000000000000", loadError, start, null);
    }

    /**
     * Helper method to report show failure, and trigger event tracking. Also reverts adstatetracker back
     * to unloaded state.
     *
     * @param showListener application's show listener.
     * @param showError    show error type
     * @param reason       error message associated with the failure
     */
    public final void reportShowFailure(AdShowListener showListener, ShowError showError, String reason) {
        // Example: the reason "the mediation ad was null" gives "Ad failed to show because the
        // mediation ad was null."
        String errorMessage = "Ad failed to show because " + reason + ".";
        ((DiagnosticEventReporter) diagnosticReporter).reportAdUnitShowFailed(
            config,
            this.adUnitId,
            ((SdkConfigHolder) this.trackingRef.get()).configuration.getInstanceId(),
            this.networkNameRef.get(),
            this.adapterTypeRef.get(),
            this.usageTypeRef.get(),
            1,
            errorMessage
        );
        // The state is reset before the listener runs, so a load started from onShowFailed sees
        // UNLOADED.
        adStateTracker.setState(AdState.UNLOADED);
        showListener.onShowFailed(showError, errorMessage);
    }

    /**
     * Called on the executor from load.
     */
    public abstract WaterfallAdapterFactory createWaterfall();

    /**
     * Show the ad.
     *
     * @param showListener Listener that handles ad events during display.
     * @param showOptions  provider that informs mediation ad on where and how to display the ad
     */
    public void show(AdShowListener showListener, ShowOptions showOptions) {
        // A null listener is reported with code 2, empty ids and unknown adapter and usage types
        // before the helper is called.
        if (showListener == null) {
            String errorMessage = "AdUnit with adUnitId: " + this.adUnitId + " can't be shown. ShowListener is null.";
            ((DiagnosticEventReporter) diagnosticReporter).reportAdUnitShowFailed(
                config,
                adUnitId,
                "",
                "",
                MediationAdapter.UNKNOWN,
                Enums.UsageType.UNKNOWN_USAGE_TYPE,
                2,
                errorMessage
            );
            ThrowHelper.throwIllegalArgument("You must pass in a valid ShowListener.");
            return;
        }

        // Initialize as unknown for now
        MediationAdapter adapterType = MediationAdapter.UNKNOWN;

        try {
            // The state check comes first, so a rejected show sends no SHOW_CALLED event.
            adStateTracker.show();

            ((EventTracker) tracker).sendAdUnitEvent(this.adUnitId, AdUnitEventType.AD_UNIT_ACTION_SHOW_CALLED, this.sessionIdRef.get());

            // Without a mediation ad, reportShowFailure reports AD_NOT_LOADED and resets the state
            // to UNLOADED.
            if (mediationAdRef.get() != null) {
                mediationAdRef.get().show(activity, showOptions);

                ((DiagnosticEventReporter) diagnosticReporter).reportAdUnitShow(
                    config,
                    this.adUnitId,
                    ((SdkConfigHolder) this.trackingRef.get()).configuration.getInstanceId(),
                    this.adapterTypeRef.get(),
                    this.usageTypeRef.get(),
                    showStartTime
                );
                showStartTime = 0L;
            } else {
                reportShowFailure(showListener, ShowError.AD_NOT_LOADED, "the mediation ad was null");
            }
        } catch (IllegalAdStateException ex) {
            // A null message becomes "UNKNOWN". Unlike reportShowFailure, this path leaves the
            // tracker's state as it is.
            String errorMessage = ex.getMessage() == null ? "UNKNOWN" : ex.getMessage();
            ((DiagnosticEventReporter) diagnosticReporter).reportAdUnitShowFailed(
                config,
                adUnitId,
                "",
                "",
                adapterType,
                Enums.UsageType.UNKNOWN_USAGE_TYPE,
                2,
                errorMessage
            );
            showListener.onShowFailed(ShowError.AD_NOT_LOADED, errorMessage);
        } catch (Throwable ex) {
            // Any other failure is printed from the executor and reported as a failed show.
            this.executor.submit(() -> {
                ex.printStackTrace();
            });
            // The failure text is ex.toString(), and reportShowFailure also resets the state to
            // UNLOADED.
            reportShowFailure(showListener, ShowError.AD_NETWORK_ERROR, ex.toString());
        }
    }
}
