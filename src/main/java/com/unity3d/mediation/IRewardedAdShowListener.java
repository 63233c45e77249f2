package com.unity3d.mediation;

import com.unity3d.mediation.errors.ShowError;

/** Show events of a rewarded ad, including the earned reward. */
public interface IRewardedAdShowListener {
    void onRewardedShowed(RewardedAd ad);

    void onRewardedClicked(RewardedAd ad);

    void onRewardedClosed(RewardedAd ad);

    void onRewardedFailedShow(RewardedAd ad, ShowError error, String message);

    void onUserRewarded(RewardedAd ad, IReward reward);
}
