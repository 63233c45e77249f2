package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

/**
 * Tells the banner listener of a failed load on the main thread: code 0 is a failed refresh of a
 * shown banner, any other code a failed first load.
 */
public final class BannerLoadErrorRunnable implements Runnable {
    public final BannerAdView bannerAdView;
    public final LoadError loadError;
    public final String errorMessage;
    public final int code;

    public BannerLoadErrorRunnable(BannerAdView bannerAdView, LoadError loadError, String errorMessage, int code) {
        this.bannerAdView = bannerAdView;
        this.loadError = loadError;
        this.errorMessage = errorMessage;
        this.code = code;
    }

    @Override
    public void run() {
        IBannerAdViewListener listener = bannerAdView.listener;
        // The listener may have been cleared after this was posted.
        if (listener == null) {
            return;
        }
        if (code == 0) {
            listener.onBannerAdViewRefreshed(bannerAdView, loadError, errorMessage);
        } else {
            listener.onBannerAdViewFailedLoad(bannerAdView, loadError, errorMessage);
        }
    }
}
