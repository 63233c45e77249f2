package com.unity3d.mediation.mediationadapter.ad.rewarded;

import com.unity3d.mediation.waterfallservice.LoadCallback;

import java.util.Map;

/** An ad network's rewarded adapter: loads one line item into the callback. */
public interface RewardedAdAdapter {
    void load(LoadCallback callback, Map<String, String> parameters);
}
