/*
 * Starts an asynchronous UnityAds load for the placement named in the line item parameters and
 * reports the result into the LoadCallback. On success it stores a new UnityAdsAd of the same kind
 * and releases the callback's latch; on failure it calls fail with code 7 and the network's error
 * and message.
 */
package com.unity3d.mediation.unityadsadapter;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.mediationadapter.ad.interstitial.a;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdAdapter;
import com.unity3d.mediation.waterfallservice.LoadCallback;

import java.util.Map;

/** Loads one line item's placement through the ad network SDK; kind 0 is interstitial, 1 rewarded. */
public final class UnityAdsAdAdapter implements a, RewardedAdAdapter {
    public final int kind;

    public UnityAdsAdAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public void load(LoadCallback callback, Map<String, String> parameters) {
        // A missing placementId is passed on as null.
        String placementId = parameters.get("placementId");
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placement) {
                String rewardAmount = parameters.get("rewardAmount");
                // A missing rewardAmount becomes "1"; rewardType may stay null.
                callback.loadedAdapter = new UnityAdsAd(kind, placement, parameters.get("rewardType"), rewardAmount == null ? "1" : rewardAmount);
                // The result is set before countDown, so the thread waiting on the latch finds it.
                callback.loaded = true;
                callback.latch.countDown();
            }

            @Override
            public void onUnityAdsFailedToLoad(String placement, String error, String message) {
                callback.fail(7, "UnityAds experienced a load error: " + error + " : " + message);
            }
        });
    }
}
