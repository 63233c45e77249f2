package com.unity3d.mediation.mediationadapter.ad.interstitial;

import com.unity3d.mediation.waterfallservice.LoadCallback;

import java.util.Map;

/** An ad network's interstitial adapter: loads one line item into the callback. */
public interface a {
    void load(LoadCallback callback, Map<String, String> parameters);
}
