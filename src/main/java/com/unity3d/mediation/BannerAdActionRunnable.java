/*
 * Runs one BannerAdView operation, picked by the integer code given to the constructor. Most codes
 * call the view's static load, reload, load-request and refresh methods; the others act on the
 * view's fields directly. Because both fields are final, each instance performs exactly one
 * action, and running another action means building a new instance. Code 6 tears the view down: it
 * cancels any pending load timeout, detaches lifecycle listeners, stops viewability and layout
 * tracking, clears the ad and removes the view from its parent.
 */
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.mediation.anrmonitor.AdvertisingIdProvider;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.tracking.v2.proto.LineItemEventType;
import com.unity3d.mediation.utilities.LayoutTracker;
import com.unity3d.mediation.utilities.Marker;

/**
 * Raw runnable for performing one-off task for a {@link BannerAdView}.
 */
public final class BannerAdActionRunnable implements Runnable {

    /**
     * Selects the branch in run(): 0 through 7 each have their own case, and any other value falls
     * through to handleRefresh.
     */
    public final int action;
    public final BannerAdView bannerAdView;

    public BannerAdActionRunnable(BannerAdView bannerAdView, int action) {
        this.action = action;
        this.bannerAdView = bannerAdView;
    }

    @Override
    public final void run() {
        switch (action) {

            case 2:
                BannerAdView.performLoad(bannerAdView);
                break;

            // Codes 0 and 7 do no work here. They resubmit as codes 2 and 3, so performLoad and
            // performReload run on the view's executor.
            case 0:
                bannerAdView.executor.submit(
                        new BannerAdActionRunnable(
                                bannerAdView,
                                2));
                break;
            case 1:
                BannerAdView.handleLoadRequest(bannerAdView);
                break;
            case 7:
                bannerAdView.executor.submit(
                        new BannerAdActionRunnable(
                                bannerAdView,
                                3));
                break;
            case 3:
                BannerAdView.performReload(bannerAdView);
                break;
            case 4:
                // Code 4 casts marker to AdvertisingIdProvider and starts it with the view's
                // context; any other Marker type would throw ClassCastException here.
                Marker marker = bannerAdView.marker;
                Context context = bannerAdView.getContext();
                ((AdvertisingIdProvider) marker).start(context);
                break;
            // Code 5 reports LINE_ITEM_ACTION_COMPLETE with whatever the view's atomic references
            // hold when this runs, such as the session id and placement index that
            // BannerLoadStepRunnable stores after a load step.
            case 5:
                ((EventTracker) bannerAdView.tracker).sendLineItemEvent(
                        bannerAdView.lineItemIdRef.get(),
                        EventTracker.adapterName(bannerAdView.adapterTypeRef.get()),
                        LineItemEventType.LINE_ITEM_ACTION_COMPLETE,
                        bannerAdView.configHolderRef.get(),
                        bannerAdView.adUnitId,
                        bannerAdView.sessionIdRef.get(),
                        bannerAdView.usageTypeRef.get(),
                        bannerAdView.placementIndexRef.get());
                break;
            case 6:
                DelayedTask delayedTask = bannerAdView.loadTimeoutTask;
                if (delayedTask != null) {
                    // Stop the pending timeout and its handler thread.
                    com.google.firebase.iid.PersistenceStore handlerHolder = delayedTask.handler;
                    // The handler is cleared only if a message with what 0 is queued, and then
                    // removeCallbacksAndMessages(null) drops every pending callback and message.
                    if (((Handler) handlerHolder.primary).hasMessages(0)) {
                        ((Handler) handlerHolder.primary).removeCallbacksAndMessages(null);
                    }
                    // secondary holds the Looper of the handler's thread; quitSafely lets messages
                    // that are already due finish before the loop ends.
                    Looper looper = (Looper) handlerHolder.secondary;
                    if (looper != null) {
                        looper.quitSafely();
                    }
                    // Removes the task's resume listener from its lifecycle tracker, so the
                    // tracker no longer calls it.
                    delayedTask.lifecycleTracker.listeners.remove(delayedTask.resumeListener);
                }
                ActivityLifecycleTracker lifecycleTracker = bannerAdView.lifecycleTracker;
                // Listeners are cleared before the callbacks are unregistered from the
                // Application.
                lifecycleTracker.listeners.clear();
                lifecycleTracker.activity.getApplication()
                        .unregisterActivityLifecycleCallbacks(lifecycleTracker.lifecycleCallbacks);
                bannerAdView.viewabilityMonitor.stopTracking();
                LayoutTracker layoutTracker = bannerAdView.layoutTrackerRef.get();
                if (layoutTracker != null) {
                    layoutTracker.stopTracking();
                }
                // The ad is cleared before the view leaves its parent, and removal happens only
                // when a parent exists.
                bannerAdView.setBannerAd(null);
                if (bannerAdView.getParent() != null) {
                    ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                }
                break;
            default:
                // Any code outside 0 to 7 refreshes the banner.
                BannerAdView.handleRefresh(bannerAdView);
                break;
        }
    }
}
