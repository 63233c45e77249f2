package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

/** Load results of a rewarded ad. */
public interface IRewardedAdLoadListener {
    void onRewardedLoaded(RewardedAd ad);

    void onRewardedFailedLoad(RewardedAd ad, LoadError error, String message);
}
