// Stand-in for the ad network SDK's token listener: receives one header-bidding token, null when none.
package com.unity3d.ads;

public interface IUnityAdsTokenListener {
    void onUnityAdsTokenReady(String token);
}
