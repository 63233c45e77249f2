/*
 * Runnable that RewardedShowData posts to the UI thread to deliver one rewarded event by action: 0
 * reports shown, 1 publishes built impression data, 2 publishes null and 3 reports closed.
 */
package com.unity3d.mediation;

public final class RewardedEventTask implements Runnable {

    public final int action;
    public final RewardedShowData owner;

    public RewardedEventTask(RewardedShowData showData, int action) {
        this.owner = showData;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 :
                owner.showListener.onRewardedShowed(owner.rewardedAd);
                break;
            case 1 :
                ImpressionEventPublisher.publishImpression(owner.adUnitId, owner.impressionInfo.buildImpressionData());
                break;
            case 2 :
                ImpressionEventPublisher.publishImpression(owner.adUnitId, null);
                break;
            case 3 :
                owner.showListener.onRewardedClosed(owner.rewardedAd);
                break;
            // Clicks arrive as action 4; these codes differ from InterstitialEventTask, where 0
            // publishes data.
            default:
                owner.showListener.onRewardedClicked(owner.rewardedAd);
                break;
        }
    }
}
