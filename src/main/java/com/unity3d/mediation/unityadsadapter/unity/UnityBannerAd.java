package com.unity3d.mediation.unityadsadapter.unity;

import android.app.Activity;

import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdCallback;
import com.unity3d.services.banners.BannerView;

/** The ad network's banner view for one placement, and the callback its events go to. */
public final class UnityBannerAd {
    public final String placementId;
    public final BannerView bannerView;
    public volatile BannerAdCallback callback;

    public UnityBannerAd(Activity activity, String placementId, int widthDp, int heightDp) {
        this.placementId = placementId;
        this.bannerView = new BannerView(activity, placementId, widthDp, heightDp);
    }
}
