package com.unity3d.mediation;

import com.unity3d.mediation.mediationadapter.ad.banner.BannerAdCallback;

/** Receives the events of the banner shown in a {@link BannerAdView} and runs their tasks. */
public final class AdViewState implements BannerAdCallback {
    public final BannerAdView bannerAdView;

    public AdViewState(BannerAdView bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    @Override
    public void onImpression() {
        bannerAdView.executor.submit(new ImpressionTask(this, 0));
    }

    @Override
    public void onClicked() {
        bannerAdView.mainThread.post(new ImpressionTask(this, 1));
        bannerAdView.executor.submit(new ImpressionTask(this, 2));
    }
}
