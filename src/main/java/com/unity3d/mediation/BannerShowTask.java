/*
 * Puts a loaded banner's view into the BannerAdView and tells the app's listener. If the ad view
 * is already destroyed, the task does nothing. Otherwise it builds a LayoutTracker for the view,
 * attaches it through a ViewAttachListener and stores it in the ad view, then adds the view. A
 * failed add goes to handleLoadFailure with the request context held here. A successful add calls
 * the loaded or refreshed callback, depending on placementIndex, and marks the ad SHOWING when the
 * view is attached to a window.
 */
package com.unity3d.mediation;

import android.view.View;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.utilities.LayoutTracker;
import com.unity3d.mediation.waterfallservice.Waterfall;

public final class BannerShowTask implements Runnable {
    public final BannerRequestHolder requestHolder;
    public final View view;
    public final Waterfall waterfall;
    public final Sdk.ConfigurationResponse configResponse;
    public final AdUnitRequest adUnitRequest;
    public final ConfigHolder configHolder;
    public final long loadTimeoutMillis;
    /**
     * Used both to pick the listener callback and to resume failure handling at the same
     * placement.
     */
    public final int placementIndex;

    public BannerShowTask(BannerRequestHolder requestHolder, View view, Waterfall waterfall, Sdk.ConfigurationResponse config, AdUnitRequest adUnitRequest, ConfigHolder configHolder, long loadTimeoutMillis, int placementIndex) {
        this.requestHolder = requestHolder;
        this.view = view;
        this.waterfall = waterfall;
        this.configResponse = config;
        this.adUnitRequest = adUnitRequest;
        this.configHolder = configHolder;
        this.loadTimeoutMillis = loadTimeoutMillis;
        this.placementIndex = placementIndex;
    }

    @Override
    public void run() {
        var placementIndex = this.placementIndex;
        var view = this.view;
        // A view destroyed meanwhile shows nothing more.
        if (this.requestHolder.adView.isDestroyed.get()) {
            return;
        }
        // The tracker is stored in layoutTrackerRef before addView, so it stays set even when
        // addView throws.
        var tracker = new LayoutTracker(view);
        view.addOnAttachStateChangeListener(new ViewAttachListener(tracker));

        var adView = this.requestHolder.adView;
        adView.layoutTrackerRef.set(tracker);

        // A failed addView is routed to the ad view's load-failure handling with
        // LoadError.UNKNOWN, and the listener hears only of the failure.
        try {
            adView.addView(view);
        } catch (Exception e) {
            com.google.firebase.database.core.utilities.MultiFunctionHolder.logError("BannerAdView show failure.", e);
            final var code = LoadError.UNKNOWN;
            final var message = e.getMessage();
            adView.handleLoadFailure(this.waterfall, this.configResponse, this.adUnitRequest, this.configHolder, this.loadTimeoutMillis, placementIndex, code, message);
            return;
        }

        var listener = adView.listener;
        if (listener != null) {
            // placementIndex 1 calls onBannerAdViewLoaded and 2 calls onBannerAdViewRefreshed with
            // both extra arguments null; 0 or a negative index counts as a first load.
            if (placementIndex > 1) {
                listener.onBannerAdViewRefreshed(adView, null, null);
            } else {
                listener.onBannerAdViewLoaded(adView);
            }
        }

        // If the view is not yet attached, the state is left unchanged here.
        if (adView.isAttachedToWindow()) {
            adView.adStateTracker.setState(AdState.SHOWING);
        }
    }
}
