/*
 * Handles the outcome of one banner waterfall load step for a BannerAdView. The first constructor
 * sets action 0 for a failed step and carries a LoadError. The second sets action 1 for a loaded
 * step and carries the BannerView to show. Both branches can schedule the view's DelayedTask with
 * a BannerLoadRunnable that reruns the same waterfall after loadTimeoutMillis. Both end by
 * counting down the view's loadLatch, so a thread waiting on that latch can continue. Listener and
 * show work is posted to the view's main-thread handler.
 */
package com.unity3d.mediation;

import android.os.SystemClock;
import android.view.View;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.waterfallservice.Waterfall;
import com.unity3d.services.banners.BannerView;

/**
 * Runnable for the steps that follow a load attempt of a {@link BannerAdView}.
 */
public final class BannerLoadStepRunnable implements Runnable {

    public final int action;
    public final Object target;
    /**
     * A LoadError for action 0 and a BannerView for action 1; run() casts it according to the
     * action.
     */
    public final Object payload;
    public final int placementIndex;
    public final long loadTimeoutMillis;
    public final Waterfall waterfall;
    public final Sdk.ConfigurationResponse configResponse;
    public final AdUnitRequest adUnitRequest;
    public final ConfigHolder configHolder;
    /**
     * For action 0 it is handed to the error runnable; for action 1 it is stored in the view's
     * sessionIdRef.
     */
    public final String adUnitName;

    public BannerLoadStepRunnable(BannerAdView bannerAdView,
                                  int placementIndex,
                                  long loadTimeoutMillis,
                                  Waterfall waterfall,
                                  Sdk.ConfigurationResponse configResponse,
                                  AdUnitRequest adUnitRequest,
                                  ConfigHolder configHolder,
                                  LoadError loadError,
                                  String instanceId) {
        this.action = 0;
        this.target = bannerAdView;
        this.placementIndex = placementIndex;
        this.loadTimeoutMillis = loadTimeoutMillis;
        this.waterfall = waterfall;
        this.configResponse = configResponse;
        this.adUnitRequest = adUnitRequest;
        this.configHolder = configHolder;
        this.payload = loadError;
        this.adUnitName = instanceId;
    }

    public BannerLoadStepRunnable (
            BannerRequestHolder bannerRequestHolder,
            BannerView bannerView,
            Waterfall waterfall,
            Sdk.ConfigurationResponse config,
            AdUnitRequest adUnitRequest,
            ConfigHolder configHolder,
            long loadTimeoutMillis,
            int placementIndex,
            String adUnitName) {
        this.action = 1;
        this.target = bannerRequestHolder;
        this.payload = bannerView;
        this.waterfall = waterfall;
        this.configResponse = config;
        this.adUnitRequest = adUnitRequest;
        this.configHolder = configHolder;
        this.loadTimeoutMillis = loadTimeoutMillis;
        this.placementIndex = placementIndex;
        this.adUnitName = adUnitName;
    }

    @Override
    public final void run() {
        switch (action) {
            // Taken for action 1, the loaded-step constructor, and for any value other than 0.
            default:
                final BannerRequestHolder bannerRequestHolder =
                        (BannerRequestHolder) target;
                final View bannerView = (View) payload;
                final BannerAdView localAdRef = bannerRequestHolder.adView;
                // Only LOADING moves to LOADED, and any other state is left unchanged.
                if (localAdRef.adStateTracker.getState() == AdState.LOADING) {
                    localAdRef.adStateTracker.setState(AdState.LOADED);
                }

                // The show work is posted to the main thread, so it runs later on that thread,
                // while the timeout and references below are set on the current thread.
                localAdRef.mainThread.post(
                        new BannerShowTask(
                                bannerRequestHolder,
                                bannerView,
                                this.waterfall,
                                this.configResponse,
                                this.adUnitRequest,
                                this.configHolder,
                                this.loadTimeoutMillis,
                                this.placementIndex));
                // elapsedRealtime is monotonic, so loadTime is not affected by changes to the wall
                // clock.
                localAdRef.loadTime = SystemClock.elapsedRealtime();
                // A zero or negative timeout, or a destroyed view, schedules nothing. Otherwise, on
                // expiry, the timeout reruns loadWaterfall through the holder's adView.
                if (loadTimeoutMillis > 0 && !localAdRef.isDestroyed.get()) {
                    BannerLoadRunnable onLoadStepTimeout =
                            new BannerLoadRunnable(
                                    bannerRequestHolder,
                                    this.waterfall,
                                    this.configResponse,
                                    this.adUnitRequest,
                                    this.configHolder,
                                    this.loadTimeoutMillis,
                                    1);

                    // Check ad instances loadTimeoutTask.
                    // Initialize new loadTimeoutTask with onLoadStepTimeout Runnable
                    if (localAdRef.loadTimeoutTask == null) {
                        // An existing task is kept and only rescheduled, so on expiry it runs the
                        // runnable it was created with; onLoadStepTimeout is used only when a new
                        // task is created here.
                        ActivityLifecycleTracker tracker = localAdRef.lifecycleTracker;
                        localAdRef.loadTimeoutTask = new DelayedTask(tracker, onLoadStepTimeout);
                    }
                    long loadTimeout = this.loadTimeoutMillis;
                    // With a line-item timeout of 30000 ms, for example, the waterfall reruns
                    // through the holder's adView 30 s after this point.
                    localAdRef.loadTimeoutTask.schedule(loadTimeout);
                }

                // These are the session id and placement index that BannerAdActionRunnable code 5
                // reads when it reports the completed line item.
                localAdRef.sessionIdRef.set(this.adUnitName);
                localAdRef.placementIndexRef.set(this.placementIndex);
                // The latch is counted down last, after the state and references are set;
                // CountDownLatch makes those writes visible to a thread returning from await.
                localAdRef.loadLatch.countDown();
                break;
            case 0:
                final BannerAdView bannerAdView = (BannerAdView) target;
                final LoadError loadError = (LoadError) payload;
                // A placementIndex above 1 retries: index 2, for example, schedules the fallback
                // timeout and reports with code 0. Index 0 or 1 resets the state to UNLOADED and
                // reports with code 1.
                if (placementIndex > 1) {
                    final long loadTimeoutMillis = this.loadTimeoutMillis;
                    if (loadTimeoutMillis > 0) {
                        BannerLoadRunnable onLoadFallbackTimeout =
                                new BannerLoadRunnable(
                                        bannerAdView,
                                        this.waterfall,
                                        this.configResponse,
                                        this.adUnitRequest,
                                        this.configHolder,
                                        this.loadTimeoutMillis,
                                        0);
                        // Same rule as the success path: an existing task keeps its first runnable
                        // and is only rescheduled.
                        if (bannerAdView.loadTimeoutTask == null) {
                            bannerAdView.loadTimeoutTask =
                                    new DelayedTask(bannerAdView.lifecycleTracker, onLoadFallbackTimeout);
                        }
                        bannerAdView.loadTimeoutTask.schedule(loadTimeoutMillis);
                    }
                    // Error callbacks are posted only when a listener is set; the last argument is
                    // 0 on this retry path and 1 on the final-failure path below.
                    if (bannerAdView.listener != null) {
                        bannerAdView.mainThread.post(
                                new BannerLoadErrorRunnable(bannerAdView, loadError, this.adUnitName, 0));
                    }
                } else {
                    bannerAdView.adStateTracker.setState(AdState.UNLOADED);
                    if (bannerAdView.listener != null) {
                        bannerAdView.mainThread.post(
                                new BannerLoadErrorRunnable(bannerAdView, loadError, this.adUnitName, 1));
                    }
                }

                // The latch is counted down on both paths, so a waiting thread is released after a
                // failure too.
                bannerAdView.loadLatch.countDown();
                break;
        }
    }
}
