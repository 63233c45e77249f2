// Stand-in for the ad network SDK's show listener: start, click, completion or failure of a show.
package com.unity3d.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowClick(String placementId);

    void onUnityAdsShowComplete(String placementId, boolean completed);

    void onUnityAdsShowFailure(String placementId, String error, String message);
}
