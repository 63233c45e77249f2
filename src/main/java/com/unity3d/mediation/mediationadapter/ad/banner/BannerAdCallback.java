package com.unity3d.mediation.mediationadapter.ad.banner;

/** Events a shown banner reports to its ad view. */
public interface BannerAdCallback {
    void onImpression();

    void onClicked();
}
