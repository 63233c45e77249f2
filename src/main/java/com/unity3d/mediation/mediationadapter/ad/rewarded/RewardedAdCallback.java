package com.unity3d.mediation.mediationadapter.ad.rewarded;

import com.unity3d.mediation.IReward;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdCallback;

/** Show events of a rewarded ad: those of an interstitial plus the earned reward. */
public interface RewardedAdCallback extends InterstitialAdCallback {
    void onUserRewarded(IReward reward);
}
