package com.unity3d.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.google.firebase.database.core.MainThreadPoster;
import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.unity3d.mediation.ad.AdStateTracker;
import com.unity3d.mediation.ad.IllegalAdStateException;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.gameinfo.GameInfo;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAd;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.DiagnosticReporter;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.tracking.SdkConfigHolder;
import com.unity3d.mediation.tracking.Tracker;
import com.unity3d.mediation.tracking.TrackingMaps;
import com.unity3d.mediation.tracking.v2.proto.AdUnitEventType;
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;
import com.unity3d.mediation.unityadsadapter.BannerAdapterFactory;
import com.unity3d.mediation.utilities.LayoutTracker;
import com.unity3d.mediation.utilities.Marker;
import com.unity3d.mediation.waterfallservice.Waterfall;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A view that shows the banners of one ad unit. load() shows the first banner; it is then
 * refreshed every refreshIntervalMillis while its activity is resumed, until destroy().
 */
public final class BannerAdView extends FrameLayout {

    public final Activity activity;
    public final String adUnitId;
    public final BannerAdViewSize size;
    public final ExecutorService executor;
    public final MainThreadPoster mainThread;
    public final InitializationHandler initializationHandler;
    public final Tracker tracker;
    public final DiagnosticReporter diagnosticReporter;
    public final GameInfo gameInfo;
    public final Marker marker;
    public final TokenFetcher tokenFetcher;
    public final ConfigurationProvider configurationProvider;
    public final WaterfallClient waterfallClient;
    public final ActivityLifecycleTracker lifecycleTracker;
    public final AdStateTracker adStateTracker;
    public final ImpressionInfo impressionInfo = new ImpressionInfo();
    /** Tracks this view's own layout while it is attached to a window. */
    public final LayoutTracker viewabilityMonitor;

    /** The shown banner and what its line-item events carry. */
    public final AtomicReference<BannerAd> bannerAdRef = new AtomicReference<>();
    public final AtomicReference<String> lineItemIdRef = new AtomicReference<>();
    public final AtomicReference<MediationAdapter> adapterTypeRef = new AtomicReference<>();
    public final AtomicReference<Enums.UsageType> usageTypeRef = new AtomicReference<>();
    public final AtomicReference<ConfigHolder> configHolderRef = new AtomicReference<>();
    public final AtomicReference<String> sessionIdRef = new AtomicReference<>();
    /** 0 before the first banner, 1 for the first banner of a load, more for its refreshes. */
    public final AtomicInteger placementIndexRef = new AtomicInteger(0);
    public final AtomicReference<LayoutTracker> layoutTrackerRef = new AtomicReference<>();
    public final AtomicBoolean isDestroyed = new AtomicBoolean(false);
    /** Released once an auction's result is stored; renewed for every auction. */
    public volatile CountDownLatch loadLatch;
    /** The refresh timer, made by the first shown banner. */
    public volatile DelayedTask loadTimeoutTask;
    public volatile boolean impressionReady;
    public volatile long loadTime;
    public volatile IBannerAdViewListener listener;
    public volatile long refreshIntervalMillis = 30000L;

    public BannerAdView(Activity activity, String adUnitId, BannerAdViewSize size) {
        super(activity);
        ServiceContainer container = ServiceContainer.instance;
        this.activity = activity;
        this.adUnitId = Objects.requireNonNull(adUnitId);
        this.size = Objects.requireNonNull(size);
        this.executor = container.executorService;
        this.mainThread = container.mainThread;
        this.initializationHandler = container.initializer;
        this.tracker = container.trackingService;
        this.diagnosticReporter = container.diagnosticReporter;
        this.gameInfo = container.gameInfo;
        this.marker = container.marker;
        this.tokenFetcher = container.tokenFetcher;
        this.configurationProvider = container.configurationProvider;
        this.waterfallClient = container.waterfallClient;
        this.lifecycleTracker = new ActivityLifecycleTracker(container.activityCallbacks, activity);
        this.adStateTracker = new AdStateTracker(adUnitId);
        this.viewabilityMonitor = new LayoutTracker(this);
        addOnAttachStateChangeListener(new ViewAttachListener(viewabilityMonitor));
        ((DiagnosticEventReporter) diagnosticReporter).reportAdUnitCreated(AdUnitFormat.AD_UNIT_FORMAT_BANNER, adUnitId, null);
        // The advertising id is fetched in the background for the configuration requests.
        executor.submit(new BannerAdActionRunnable(this, 4));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(IBannerAdViewListener listener) {
        this.listener = listener;
    }

    /** Loads and shows the first banner; the listener hears of the result. */
    public void load() {
        new BannerAdActionRunnable(this, 1).run();
    }

    /** Replaces the shown banner with a newly loaded one, or loads the first one. */
    public void reload() {
        new BannerAdActionRunnable(this, 8).run();
    }

    /** Stops the refresh, releases the banner and removes this view from its parent. */
    public void destroy() {
        if (isDestroyed.compareAndSet(false, true)) {
            mainThread.post(new BannerAdActionRunnable(this, 6));
        }
    }

    /** The request's tracking maps; banners send none. */
    public TrackingMaps getDiagnosticsEventExtras() {
        return null;
    }

    static String placementIdOf(BannerAdView view) {
        return view.adUnitId;
    }

    /** The configuration instance id, the impression id of diagnostic events. */
    static String adUnitIdOf(BannerAdView view) {
        ConfigHolder holder = view.configHolderRef.get();
        return holder == null ? null : ((SdkConfigHolder) holder).configuration.getInstanceId();
    }

    /** Starts a load, once the SDK is initialized, unless the view is destroyed or its state forbids it. */
    static void handleLoadRequest(BannerAdView view) {
        if (view.isDestroyed.get()) {
            return;
        }
        try {
            view.adStateTracker.load();
        } catch (IllegalAdStateException ex) {
            AdState state = ex.getState();
            if (state == AdState.LOADED) {
                view.mainThread.post(() -> {
                    if (view.listener != null) {
                        view.listener.onBannerAdViewLoaded(view);
                    }
                });
            } else {
                LoadError error = state == AdState.LOADING ? LoadError.AD_UNIT_LOADING
                        : state == AdState.SHOWING ? LoadError.AD_UNIT_SHOWING : LoadError.UNKNOWN;
                view.mainThread.post(new BannerLoadErrorRunnable(view, error, ex.getMessage(), 1));
            }
            return;
        }
        view.sessionIdRef.set(UUID.randomUUID().toString());
        // The load starts once the SDK is initialized.
        view.initializationHandler.addInitializationListener(new IInitializationListener() {
            @Override
            public void onInitializationComplete() {
                new BannerAdActionRunnable(view, 0).run();
            }

            @Override
            public void onInitializationFailed(SdkInitializationError errorCode, String message) {
                view.adStateTracker.setState(AdState.UNLOADED);
                view.mainThread.post(new BannerLoadErrorRunnable(view, LoadError.SDK_NOT_INITIALIZED, message, 1));
            }
        });
    }

    /** Background part of load(): the load events, then the configuration and the waterfall. */
    static void performLoad(BannerAdView view) {
        String sessionId = view.sessionIdRef.get();
        ((EventTracker) view.tracker).sendAdUnitEvent(view.adUnitId, AdUnitEventType.AD_UNIT_ACTION_LOAD_CALLED, sessionId);
        ((DiagnosticEventReporter) view.diagnosticReporter).reportAdUnitLoad(AdUnitFormat.AD_UNIT_FORMAT_BANNER, view.adUnitId, 0, 0, null);
        new LoadTaskRunnable(view, sessionId, SystemClock.elapsedRealtime(), 0).run();
    }

    /** Loads a banner with a new configuration under a new session; it replaces the shown one. */
    static void performReload(BannerAdView view) {
        if (view.isDestroyed.get()) {
            return;
        }
        view.sessionIdRef.set(UUID.randomUUID().toString());
        new LoadTaskRunnable(view, view.sessionIdRef.get(), SystemClock.elapsedRealtime(), 0).run();
    }

    /** reload(): a plain load before the first banner, else a reload on the executor. */
    static void handleRefresh(BannerAdView view) {
        if (view.isDestroyed.get()) {
            return;
        }
        if (view.placementIndexRef.get() == 0) {
            handleLoadRequest(view);
        } else {
            new BannerAdActionRunnable(view, 7).run();
        }
    }

    /** Fetches the tokens and the configuration and runs the waterfall; failures reach the listener. */
    static void loadAd(BannerAdView view, String sessionId, long start) {
        view.loadLatch = new CountDownLatch(1);
        try {
            ArrayList tokens = view.tokenFetcher.fetchTokens(view.adUnitId);
            AdUnitRequest request = new AdUnitRequest(
                    AdUnitFormat.AD_UNIT_FORMAT_BANNER,
                    view.adUnitId,
                    view.activity.getPackageName(),
                    DataPrivacy.getConsent(view.activity),
                    view.activity.getSharedPreferences(DataPrivacy.PREFERENCES, Context.MODE_PRIVATE).getBoolean("scrub_pii", false),
                    null,
                    new BannerAdapterFactory(view.activity, view.size.width, view.size.height));
            Sdk.ConfigurationResponse configResponse = view.configurationProvider.fetchConfiguration(request, sessionId, tokens);
            Waterfall waterfall = new WaterfallBuilder(configResponse).buildWaterfall();
            SdkConfigHolder configHolder = new SdkConfigHolder(configResponse);
            // Stored before the waterfall runs, so the line-item events of this load carry it.
            view.configHolderRef.set(configHolder);
            view.impressionReady = configResponse.getEnableImpressionReporting();
            view.loadWaterfall(waterfall, configResponse, request, configHolder, view.refreshIntervalMillis);
        } catch (Throwable throwable) {
            LoadError error = throwable instanceof LoadException ? ((LoadException) throwable).loadError : LoadError.UNKNOWN;
            ((DiagnosticEventReporter) view.diagnosticReporter).reportAdUnitLoadFailed(
                    AdUnitFormat.AD_UNIT_FORMAT_BANNER, view.adUnitId, "00000000-0000-0000-0000-000000000000", error, start, null);
            view.handleLoadFailure(null, null, null, null, view.refreshIntervalMillis,
                    view.placementIndexRef.get() + 1, error, throwable.getMessage());
        }
    }

    /**
     * Runs one auction of the waterfall; the first for a load, a refresh once a banner is shown.
     * Without a waterfall (its configuration failed) the refresh fetches a new configuration.
     */
    public void loadWaterfall(Waterfall waterfall, Sdk.ConfigurationResponse configResponse, AdUnitRequest request,
                              ConfigHolder configHolder, long refreshIntervalMillis) {
        if (isDestroyed.get()) {
            return;
        }
        if (waterfall == null) {
            performReload(this);
            return;
        }
        int placementIndex = placementIndexRef.get() + 1;
        loadLatch = new CountDownLatch(1);
        String sessionId = sessionIdRef.get();
        BannerWaterfallListener callback = new BannerWaterfallListener(placementIndex, refreshIntervalMillis, this,
                request, configResponse, configHolder, waterfall, sessionId);
        ((com.google.firebase.database.android.MultiRoleHolder) waterfallClient).loadWaterfall(waterfall, callback, request, configHolder,
                sessionId, SystemClock.elapsedRealtime(), placementIndex);
    }

    /** Hands a failed auction to the failure step on the executor. */
    public void handleLoadFailure(Waterfall waterfall, Sdk.ConfigurationResponse configResponse, AdUnitRequest request,
                                  ConfigHolder configHolder, long refreshIntervalMillis, int placementIndex,
                                  LoadError loadError, String message) {
        MultiFunctionHolder.logWarning("BannerAdView " + adUnitId + " failed to load: " + message);
        executor.submit(new BannerLoadStepRunnable(this, placementIndex, refreshIntervalMillis, waterfall,
                configResponse, request, configHolder, loadError, message));
    }

    /**
     * Keeps the banner to be shown and gives it this view's callbacks. A replaced banner gets its
     * line item's COMPLETE event and is released on the main thread.
     */
    public void setBannerAd(BannerAd bannerAd) {
        BannerAd previous = bannerAdRef.getAndSet(bannerAd);
        if (bannerAd != null) {
            bannerAd.setCallback(new AdViewState(this));
        }
        if (previous != null && previous != bannerAd) {
            new BannerAdActionRunnable(this, 5).run();
            mainThread.post(previous::destroy);
        }
    }
}
