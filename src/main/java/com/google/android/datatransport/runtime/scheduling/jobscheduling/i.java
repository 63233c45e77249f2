package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.unity3d.mediation.mediationadapter.ad.interstitial.a;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdAdapter;
import com.unity3d.mediation.waterfallservice.LoadCallback;

import java.util.Map;

/**
 * Merged helper; the waterfall's loadable adapter. Mode 9 wraps an interstitial adapter, mode 10 a
 * rewarded one, mode 11 a banner one; b is the factory that made it, c the adapter (null when the network has none).
 */
public final class i {
    public final int mode;
    public final Object b;
    public final Object c;

    public i(int mode, Object b, Object c) {
        this.mode = mode;
        this.b = b;
        this.c = c;
    }

    /** Starts the line item's load; the result reaches the callback's latch, fields or fail. */
    public void d(LoadCallback callback, Map<String, String> parameters) {
        if (c == null) {
            callback.fail(4, "No valid adapter for " + callback.adapterInfo.adapter.name() + " was found!");
        } else if (mode == 9) {
            ((a) c).load(callback, parameters);
        } else if (mode == 11) {
            ((com.unity3d.mediation.unityadsadapter.BannerHolder) c).load(callback, parameters);
        } else {
            ((RewardedAdAdapter) c).load(callback, parameters);
        }
    }
}
