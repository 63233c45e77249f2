package com.unity3d.mediation.mediationadapter.ad.interstitial;

import com.unity3d.mediation.mediationadapter.ad.ShowOptions;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;

/** Show events an interstitial ad reports to its ad unit. */
public interface InterstitialAdCallback extends ShowOptions {
    void onShown();

    void onImpression();

    void onClicked();

    void onClosed();

    void onFailedShow(AdapterShowError error, String message);
}
