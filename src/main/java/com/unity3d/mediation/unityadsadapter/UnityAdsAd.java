/*
 * Shows a loaded placement and also serves as the reward of a rewarded show. show casts the show
 * options to the interstitial callback, hands the placement to UnityAds.show and turns the
 * listener's start, click, complete and failure events into callback calls. For kind 1, a
 * completed show passes this object as the reward before closing.
 */
package com.unity3d.mediation.unityadsadapter;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.IReward;
import com.unity3d.mediation.mediationadapter.ad.ShowOptions;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdCallback;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdCallback;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;

/**
 * A placement loaded through the ad network SDK; kind 0 is interstitial, 1 rewarded. show turns
 * the network's show events into calls on the callback passed as show options.
 */
public final class UnityAdsAd implements MediationAd, IReward {
    /**
     * Set by the loading adapter; only 1 leads to a reward call.
     */
    public final int kind;
    public final String placementId;
    public final String rewardType;
    /**
     * The loading adapter puts "1" here when the parameters have no amount.
     */
    public final String rewardAmount;

    public UnityAdsAd(int kind, String placementId, String rewardType, String rewardAmount) {
        this.kind = kind;
        this.placementId = placementId;
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public String getType() {
        return rewardType;
    }

    @Override
    public String getAmount() {
        return rewardAmount;
    }

    @Override
    public void show(Activity activity, ShowOptions showOptions) {
        // Callers must pass an InterstitialAdCallback, or a RewardedAdCallback for kind 1; any
        // other ShowOptions throws ClassCastException here or at the reward call.
        InterstitialAdCallback callback = (InterstitialAdCallback) showOptions;
        UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowStart(String placement) {
                // The start of the show counts as both shown and impression, in that order.
                callback.onShown();
                callback.onImpression();
            }

            @Override
            public void onUnityAdsShowClick(String placement) {
                callback.onClicked();
            }

            @Override
            public void onUnityAdsShowComplete(String placement, boolean completed) {
                // A skipped show or an interstitial closes without a reward; when a reward is
                // given it comes before onClosed.
                if (completed && kind == 1) {
                    ((RewardedAdCallback) callback).onUserRewarded(UnityAdsAd.this);
                }
                callback.onClosed();
            }

            @Override
            public void onUnityAdsShowFailure(String placement, String error, String message) {
                // NOT_READY maps to AD_NOT_READY; every other error, null included, maps to
                // AD_NETWORK_ERROR.
                callback.onFailedShow("NOT_READY".equals(error) ? AdapterShowError.AD_NOT_READY : AdapterShowError.AD_NETWORK_ERROR, message);
            }
        });
    }
}
