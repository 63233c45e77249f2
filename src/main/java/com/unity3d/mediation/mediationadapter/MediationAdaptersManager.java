package com.unity3d.mediation.mediationadapter;

import com.google.android.gms.measurement.internal.ContextHolder;
import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.unity3d.mediation.UnityAdsAdapter;
import com.unity3d.mediation.mediationadapter.ad.interstitial.a;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdAdapter;
import com.unity3d.mediation.unityadsadapter.UnityAdsAdAdapter;

/** The adapters this SDK carries; only the ad network SDK's own network (UNITY) has one. */
public final class MediationAdaptersManager {
    public static final MediationAdaptersManager INSTANCE = new MediationAdaptersManager();

    private MediationAdaptersManager() {
    }

    /** Null when no adapter exists for the network. */
    public AdapterSummary getInfoForAdNetwork(MediationAdapter adNetwork) {
        return adNetwork == MediationAdapter.UNITY ? new AdapterSummary(adNetwork) : null;
    }

    /** A new initialization adapter for the network, or null. */
    public UnityAdsAdapter getAdapterForAdNetwork(MediationAdapter adNetwork, ContextHolder contextHolder) {
        return adNetwork == MediationAdapter.UNITY ? new UnityAdsAdapter(contextHolder, new MultiFunctionHolder(8), adNetwork) : null;
    }

    public a getInterstitialAdAdapterForAdNetwork(MediationAdapter adNetwork) {
        return adNetwork == MediationAdapter.UNITY ? new UnityAdsAdAdapter(0) : null;
    }

    public RewardedAdAdapter getRewardedAdAdapterForAdNetwork(MediationAdapter adNetwork) {
        return adNetwork == MediationAdapter.UNITY ? new UnityAdsAdAdapter(1) : null;
    }
}
