/*
 * Wraps the manager's rewarded adapter in a WaterfallAdapter for each network a rewarded waterfall
 * asks about; for networks other than UNITY, the wrapped adapter is null.
 */
package com.unity3d.mediation.waterfallservice;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WaterfallAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdAdapter;

/** The rewarded twin of the interstitial factory in MultiFunctionHolder. */
public final class RewardedAdapterFactory implements WaterfallAdapterFactory {
    @Override
    public WaterfallAdapter getAdapter(MediationAdapter adapter) {
        // The manager builds a new adapter on every call.
        return new WaterfallAdapter(10, this, MediationAdaptersManager.INSTANCE.getRewardedAdAdapterForAdNetwork(adapter));
    }

    @Override
    public Class getFactoryName() {
        // Gives the RewardedAdAdapter interface, not this class, as the factory name.
        return RewardedAdAdapter.class;
    }
}
