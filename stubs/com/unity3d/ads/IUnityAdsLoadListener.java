// Stand-in for the ad network SDK's load listener: told whether a placement loaded.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, String error, String message);
}
