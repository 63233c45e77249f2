package com.unity3d.mediation.unityadsadapter;

import com.unity3d.mediation.mediationadapter.ad.banner.BannerAd;
import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdCallback;
import com.unity3d.mediation.unityadsadapter.unity.UnityBannerAd;

/** A banner the ad network loaded, as handed to the waterfall. */
public final class UnityAdsBannerAd implements BannerAd {
    public final UnityBannerAd banner;
    /** The ad network placement id, reported with impressions. */
    public final String placementId;

    public UnityAdsBannerAd(UnityBannerAd banner) {
        this.banner = banner;
        this.placementId = banner.placementId;
    }

    @Override
    public void setCallback(BannerAdCallback callback) {
        banner.callback = callback;
    }

    @Override
    public void destroy() {
        banner.callback = null;
        banner.bannerView.destroy();
    }
}
