/*
 * Initializes the Unity Ads SDK on behalf of mediation and maps its MediationAdapter value to the
 * proto AdNetworkName. initialize marks the adapter INITIALIZING, keeps the config params that
 * TokenFetcher later copies into token info, and either reports success at once when UnityAds is
 * already initialized or writes mediation metadata, configures the SDK wrapper and starts
 * initialization with the game id; every outcome goes to an AdapterCallback built around this
 * adapter and the caller's callback.
 */
package com.unity3d.mediation;

import android.content.Context;

import com.google.android.gms.measurement.internal.ContextHolder;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetworkAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdapterBridge;
import com.unity3d.mediation.unityadsadapter.InitializationListener;
import com.unity3d.mediation.unityadsadapter.unity.UnityAdsSdkWrapper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class UnityAdsAdapter implements AdNetworkAdapter {
    public final MediationAdapterBridge adapterBridge;
    public final MediationAdapter adapterNetwork;
    public final ContextHolder contextHolder;
    public HashMap configParams = new HashMap();
    /**
     * This class only ever sets UNINITIALIZED and INITIALIZING; TokenFetcher reads the value for
     * its error messages.
     */
    public final AtomicReference<InitState> state = new AtomicReference<>(InitState.UNINITIALIZED);

    public UnityAdsAdapter(ContextHolder contextHolder, MediationAdapterBridge adapterBridge, MediationAdapter mediationAdapter) {
        this.contextHolder = contextHolder;
        this.adapterBridge = adapterBridge;
        this.adapterNetwork = mediationAdapter;
    }

    public final void initialize(AdapterInitCallback adapterInitCallback, HashMap hashMap) {
        this.state.set(InitState.INITIALIZING);
        this.configParams = hashMap;
        // Consent is read from the context on each initialize call, so each call builds its config
        // with the current consent.
        com.google.firebase.iid.PersistenceStore config = new com.google.firebase.iid.PersistenceStore(11, hashMap, DataPrivacy.getConsent(contextHolder.context));
        Context context = contextHolder.context;
        AdapterCallback adapterCallback = new AdapterCallback(0, this, adapterInitCallback);
        // The bridge must be a MultiFunctionHolder whose value is a UnityAdsSdkWrapper; otherwise
        // this cast throws.
        UnityAdsSdkWrapper unityAds = (UnityAdsSdkWrapper) ((com.google.firebase.database.core.utilities.MultiFunctionHolder) this.adapterBridge).value;
        // If already initialized, success is reported without metadata or configure, but
        // configParams have still been replaced.
        if (UnityAds.isInitialized()) {
            adapterCallback.onInitSucceeded();
            return;
        }
        MediationMetaData mediationMetaData = new MediationMetaData(context);
        mediationMetaData.setName("UnityOpenMediation");
        mediationMetaData.set("adapter_version", "1.1.0");
        mediationMetaData.commit();
        unityAds.configure(context, config);
        InitializationListener listener = new InitializationListener(adapterCallback);
        // A null or empty game id skips SDK initialization and reports failure with code 3.
        String gameId = config.getCachedValue("gameId");
        if (gameId != null && !gameId.isEmpty()) {
            unityAds.initialize(context, gameId, false, unityAds.getInitializationOptions(config), listener);
        } else {
            adapterCallback.onInitFailed(3, "d".concat(": Failed to initialize due to missing game Id."));
        }
    }

    /**
     * Each of the ten listed networks maps to its same-named value; anything else yields
     * UNRECOGNIZED.
     */
    public final Enums.AdNetworkName getAdNetworkName() {
        switch (this.adapterNetwork) {
            case VUNGLE:
                return Enums.AdNetworkName.VUNGLE;
            case ADCOLONY:
                return Enums.AdNetworkName.ADCOLONY;
            case FACEBOOK:
                return Enums.AdNetworkName.FACEBOOK;
            case MOPUB:
                return Enums.AdNetworkName.MOPUB;
            case APPLOVIN:
                return Enums.AdNetworkName.APPLOVIN;
            case IRONSOURCE:
                return Enums.AdNetworkName.IRONSOURCE;
            case UNITY:
                return Enums.AdNetworkName.UNITY;
            case MINTEGRAL:
                return Enums.AdNetworkName.MINTEGRAL;
            case SNAPCHAT:
                return Enums.AdNetworkName.SNAPCHAT;
            case ADMOB:
                return Enums.AdNetworkName.ADMOB;
            default:
                return Enums.AdNetworkName.UNRECOGNIZED;
        }
    }
}
