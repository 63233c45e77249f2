package com.unity3d.mediation.unityadsadapter;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.AdapterCallback;
import com.unity3d.mediation.unityadsadapter.unity.UnityBannerAd;
import com.unity3d.mediation.waterfallservice.LoadCallback;

import java.util.Map;

/** Loads one banner line item of a banner view through the ad network. */
public final class BannerHolder {
    public final Activity activity;
    public final int widthDp;
    public final int heightDp;
    public UnityBannerAd bannerAd;

    public BannerHolder(Activity activity, int widthDp, int heightDp) {
        this.activity = activity;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Loads the line item's placement once the ad network is initialized; the result goes to the callback. */
    public void load(LoadCallback callback, Map<String, String> parameters) {
        bannerAd = new UnityBannerAd(activity, parameters.get("placementId"), widthDp, heightDp);
        AdapterCallback loader = new AdapterCallback(1, this, new com.google.firebase.database.android.MultiRoleHolder(callback, 1));
        if (UnityAds.isInitialized()) {
            loader.onInitSucceeded();
        } else {
            loader.onInitFailed(2, "The ad network is not initialized.");
        }
    }
}
