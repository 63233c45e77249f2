package com.unity3d.mediation.unityadsadapter.unity;

import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdCallback;
import com.unity3d.mediation.unityadsadapter.UnityAdsBannerAd;
import com.unity3d.mediation.waterfallservice.LoadCallback;
import com.unity3d.services.banners.BannerView;

/**
 * Passes the ad network's banner events on: the load result to the waterfall's LoadCallback (held
 * in holder.primary), impressions and clicks to the banner's callback.
 */
public final class UnityBannerListener implements BannerView.IListener {
    public final UnityBannerAd bannerAd;
    public final com.google.firebase.database.android.MultiRoleHolder holder;

    public UnityBannerListener(UnityBannerAd bannerAd, com.google.firebase.database.android.MultiRoleHolder holder) {
        this.bannerAd = bannerAd;
        this.holder = holder;
    }

    @Override
    public void onBannerLoaded(BannerView bannerView) {
        LoadCallback callback = (LoadCallback) holder.primary;
        // The result is set before the latch is released, so the waiting loader sees it.
        callback.loadedAdapter = new UnityAdsBannerAd(bannerAd);
        callback.loaded = true;
        callback.latch.countDown();
    }

    @Override
    public void onBannerFailedToLoad(BannerView bannerView, String message) {
        ((LoadCallback) holder.primary).fail(7, "UnityAds banner failed to load: " + message);
    }

    @Override
    public void onBannerShown(BannerView bannerView) {
        BannerAdCallback callback = bannerAd.callback;
        if (callback != null) {
            callback.onImpression();
        }
    }

    @Override
    public void onBannerClick(BannerView bannerView) {
        BannerAdCallback callback = bannerAd.callback;
        if (callback != null) {
            callback.onClicked();
        }
    }
}
