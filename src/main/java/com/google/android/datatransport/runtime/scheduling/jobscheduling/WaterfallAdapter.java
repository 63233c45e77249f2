package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.unity3d.mediation.mediationadapter.ad.interstitial.a;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdAdapter;
import com.unity3d.mediation.waterfallservice.LoadCallback;

import java.util.Map;

/**
 * Merged helper; the waterfall's loadable adapter. Mode 9 wraps an interstitial adapter, mode 10 a
 * rewarded one, mode 11 a banner one; factory is the factory that made it, adapter the adapter
 * (null when the network has none).
 */
public final class WaterfallAdapter {
    public final int mode;
    public final Object factory;
    public final Object adapter;

    public WaterfallAdapter(int mode, Object factory, Object adapter) {
        this.mode = mode;
        this.factory = factory;
        this.adapter = adapter;
    }

    /** Starts the line item's load; the result reaches the callback's latch, fields or fail. */
    public void load(LoadCallback callback, Map<String, String> parameters) {
        if (adapter == null) {
            callback.fail(4, "No valid adapter for " + callback.adapterInfo.adapter.name() + " was found!");
        } else if (mode == 9) {
            ((a) adapter).load(callback, parameters);
        } else if (mode == 11) {
            ((com.unity3d.mediation.unityadsadapter.BannerHolder) adapter).load(callback, parameters);
        } else {
            ((RewardedAdAdapter) adapter).load(callback, parameters);
        }
    }
}
