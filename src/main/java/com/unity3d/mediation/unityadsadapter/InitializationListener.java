/*
 * Forwards the ad network SDK's initialization result to an AdapterCallback: completion becomes
 * onInitSucceeded, and failure becomes onInitFailed with a numeric code.
 */
package com.unity3d.mediation.unityadsadapter;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.mediation.AdapterCallback;

/** Turns the ad network SDK's initialization result into the adapter callback (codes 2 and 3). */
public final class InitializationListener implements IUnityAdsInitializationListener {
    public final AdapterCallback adapterCallback;

    public InitializationListener(AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    @Override
    public void onInitializationComplete() {
        adapterCallback.onInitSucceeded();
    }

    @Override
    public void onInitializationFailed(String error, String message) {
        // INVALID_ARGUMENT maps to 3 and every other error, null included, to 2; the
        // constant-first equals keeps a null error from throwing.
        adapterCallback.onInitFailed("INVALID_ARGUMENT".equals(error) ? 3 : 2, message);
    }
}
