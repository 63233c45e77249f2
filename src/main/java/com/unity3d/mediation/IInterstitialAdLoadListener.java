package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

/** Load results of an interstitial ad. */
public interface IInterstitialAdLoadListener {
    void onInterstitialLoaded(InterstitialAd ad);

    void onInterstitialFailedLoad(InterstitialAd ad, LoadError error, String message);
}
