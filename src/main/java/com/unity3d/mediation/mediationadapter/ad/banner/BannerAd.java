package com.unity3d.mediation.mediationadapter.ad.banner;

/** A loaded banner of an ad network. */
public interface BannerAd {
    void setCallback(BannerAdCallback callback);

    /** Releases the banner and removes its view. */
    void destroy();
}
