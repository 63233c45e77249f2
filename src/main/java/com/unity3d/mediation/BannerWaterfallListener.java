/*
 * Receives the waterfall result for one banner placement and carries the request context to the
 * next step. A failure goes straight to the ad view's handleLoadFailure. A success wraps the
 * filled ad and its line item in a BannerLoadTask and queues it on the ad view's executor. The
 * placement index, timeout, waterfall and configuration stored here are passed on unchanged, so
 * the later steps use the same request.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAd;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.waterfallservice.LineItem;
import com.unity3d.mediation.waterfallservice.Waterfall;

public final class BannerWaterfallListener implements WaterfallLoadCallback {
    /**
     * BannerLoadTask reads the view's executor, main-thread handler, impression info and refs
     * through this field.
     */
    public final BannerAdView bannerAdView;
    public final Sdk.ConfigurationResponse configResponse;
    public final Waterfall waterfall;
    public final AdUnitRequest adUnitRequest;
    public final ConfigHolder configHolder;
    public final long loadTimeoutMillis;
    public final int placementIndex;
    public final String adUnitName;

    public BannerWaterfallListener(
            int placementIndex,
            long loadTimeoutMillis,
            BannerAdView bannerAdView,
            AdUnitRequest adUnitRequest,
            Sdk.ConfigurationResponse configResponse,
            ConfigHolder configHolder,
            Waterfall waterfall,
            String adUnitName
    ) {
        this.bannerAdView = bannerAdView;
        this.configResponse = configResponse;
        this.waterfall = waterfall;
        this.adUnitRequest = adUnitRequest;
        this.configHolder = configHolder;
        this.adUnitName = adUnitName;
        this.loadTimeoutMillis = loadTimeoutMillis;
        this.placementIndex = placementIndex;
    }

    @Override
    public void onLoadFailed(LoadError loadError) {
        // Every LoadError is reported with the same fixed message.
        bannerAdView.handleLoadFailure(
                this.waterfall,
                this.configResponse,
                this.adUnitRequest,
                this.configHolder,
                this.loadTimeoutMillis,
                this.placementIndex,
                loadError,
                "No line item filled!"
        );
    }

    @Override
    public void onLoadSucceeded(Object rawLineItem, LineItem lineItem) {
        // A raw object that is not a BannerAd throws a ClassCastException here, before anything is
        // queued.
        var bannerAd = (BannerAd) rawLineItem;
        var loadRunnable = new BannerLoadTask(
                this,
                bannerAd,
                lineItem,
                this.configResponse,
                this.waterfall,
                this.adUnitRequest,
                this.configHolder,
                this.adUnitName,
                this.loadTimeoutMillis,
                this.placementIndex
        );
        // The task is queued rather than run inline, so the callback's thread is not held while
        // BannerLoadTask waits up to ten seconds for the main thread.
        bannerAdView.executor.submit(loadRunnable);
    }
}
