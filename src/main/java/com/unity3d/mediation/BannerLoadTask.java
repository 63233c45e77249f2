package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAd;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.unityadsadapter.UnityAdsBannerAd;
import com.unity3d.mediation.waterfallservice.LineItem;
import com.unity3d.mediation.waterfallservice.Waterfall;
import com.unity3d.services.banners.BannerView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs on the ad view's executor after a line item fills. It copies the line item's details into
 * the view's impression info and then hands display to the success step of BannerLoadStepRunnable.
 */
public final class BannerLoadTask implements Runnable {
    public final BannerWaterfallListener waterfallListener;
    public final BannerAd bannerAd;
    public final LineItem lineItem;
    public final Sdk.ConfigurationResponse configResponse;
    public final Waterfall waterfall;
    public final AdUnitRequest adUnitRequest;
    public final ConfigHolder configHolder;
    public final long loadTimeoutMillis;
    public final int placementIndex;
    public final String adUnitName;

    public BannerLoadTask(
            BannerWaterfallListener waterfallListener,
            BannerAd bannerAd,
            LineItem lineItem,
            Sdk.ConfigurationResponse configResponse,
            Waterfall waterfall,
            AdUnitRequest adUnitRequest,
            ConfigHolder configHolder,
            String adUnitName,
            long loadTimeoutMillis,
            int placementIndex
    ) {
        this.waterfallListener = waterfallListener;
        this.bannerAd = bannerAd;
        this.lineItem = lineItem;
        this.configResponse = configResponse;
        this.waterfall = waterfall;
        this.adUnitRequest = adUnitRequest;
        this.configHolder = configHolder;
        this.adUnitName = adUnitName;
        this.loadTimeoutMillis = loadTimeoutMillis;
        this.placementIndex = placementIndex;
    }

    @Override
    public void run() {
        var adView = this.waterfallListener.bannerAdView;

        // If the view has been destroyed, don't try to load anything.
        if (adView.isDestroyed.get()) {
            // A destroyed view gets no impression data and no display task.
            return;
        }

        // Blocks this executor thread until the runnable posted to mainThread has run, waiting at
        // most 10 seconds. On timeout or interrupt the task carries on anyway.
        var latch = new CountDownLatch(1);

        adView.mainThread.post(() -> latch.countDown());
        try {
            // Ensure that loading a waterfall doesn't continue indefinitely.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag so code further up the thread can still see it.
            Thread.currentThread().interrupt();
        }
        // A destroy during the wait also stops the display.
        if (adView.isDestroyed.get()) {
            return;
        }

        var impressionInfo = adView.impressionInfo;
        var lineItem = this.lineItem;
        var lineItemId = lineItem.lineItemId;
        var adapter = lineItem.adapter;
        impressionInfo.currency = lineItem.currency;
        var valueMicros = lineItem.pubRevMicros;
        // Converts micros to units, e.g. 1,500,000 micros gives 1.5.
        impressionInfo.price = valueMicros / 1E06;
        impressionInfo.revenueMicros = valueMicros;
        impressionInfo.adSourceName = EventTracker.adapterName(adapter);
        impressionInfo.lineItemId = lineItemId;
        impressionInfo.lineItemName = lineItem.lineItemName;
        impressionInfo.lineItemPriority = lineItem.priorityType.name();
        // Assumes the filled ad is a UnityAdsBannerAd; any other BannerAd type throws
        // ClassCastException here.
        var unityAdsBannerAd = (UnityAdsBannerAd) this.bannerAd;
        impressionInfo.adSourceInstance = unityAdsBannerAd.placementId;
        impressionInfo.adUnitId = adView.getAdUnitId();
        impressionInfo.appVersion = (String) ((com.google.firebase.database.android.MultiRoleHolder) adView.gameInfo).tertiary;

        var config = this.configResponse;
        impressionInfo.country = config.getIsoCountryCode();
        impressionInfo.setFormatName(config.getAdUnit().getAdUnitFormat());
        impressionInfo.adUnitName = config.getAdUnit().getAdUnitName();
        impressionInfo.instanceId = config.getInstanceId();
        impressionInfo.revenueAccuracy = lineItem.accuracy.name();
        // The new ad replaces the shown one, which gets its COMPLETE event before the line item,
        // adapter and usage type below are overwritten.
        adView.setBannerAd(this.bannerAd);
        // Stored on the view so later reporting can name the network, adapter and usage type.
        adView.lineItemIdRef.set(lineItemId);
        adView.adapterTypeRef.set(adapter);
        adView.usageTypeRef.set(lineItem.usageType);

        var bannerRequestHolder = new BannerRequestHolder(
                this.placementIndex,
                this.loadTimeoutMillis,
                adView,
                this.adUnitRequest,
                this.configResponse,
                this.configHolder,
                this.waterfall,
                this.adUnitName
        );
        BannerView bannerView = unityAdsBannerAd.banner.bannerView;
        var displayTask = new BannerLoadStepRunnable(
                bannerRequestHolder,
                bannerView,
                this.waterfall,
                this.configResponse,
                this.adUnitRequest,
                this.configHolder,
                this.loadTimeoutMillis,
                this.placementIndex,
                this.adUnitName
        );
        // Display is submitted as its own task rather than run on this thread.
        adView.executor.submit(displayTask);
    }
}
