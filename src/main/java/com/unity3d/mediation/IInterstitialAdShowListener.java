/*
 * Callbacks an interstitial's show reports to the app: shown, clicked, closed, or failed with a
 * ShowError and message.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.ShowError;

/** Show events of an interstitial ad. */
public interface IInterstitialAdShowListener {
    void onInterstitialShowed(InterstitialAd ad);

    void onInterstitialClicked(InterstitialAd ad);

    void onInterstitialClosed(InterstitialAd ad);

    void onInterstitialFailedShow(InterstitialAd ad, ShowError error, String message);
}
