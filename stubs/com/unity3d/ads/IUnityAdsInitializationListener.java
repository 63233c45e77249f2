// Stand-in for the ad network SDK's initialization listener: told once whether initialization worked.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(String error, String message);
}
