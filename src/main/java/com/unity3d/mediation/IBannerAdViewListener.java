package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

/** Listens to the loads, refreshes and clicks of a {@link BannerAdView}; called on the main thread. */
public interface IBannerAdViewListener {

    /** The first banner of a load is shown in the view. */
    void onBannerAdViewLoaded(BannerAdView bannerAdView);

    /** A refresh replaced the banner; the error and message are null unless the refresh failed. */
    void onBannerAdViewRefreshed(BannerAdView bannerAdView, LoadError loadError, String errorMessage);

    void onBannerAdViewFailedLoad(BannerAdView bannerAdView, LoadError loadError, String errorMessage);

    void onBannerAdViewClicked(BannerAdView bannerAdView);
}
