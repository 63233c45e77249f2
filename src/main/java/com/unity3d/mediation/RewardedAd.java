/*
 * Rewarded ad unit built on BaseAdUnit: it supplies a rewarded adapter factory and wraps the typed
 * load and show listeners, adding show options and the server-to-server client to the show.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.google.firebase.iid.PersistenceStore;
import com.unity3d.mediation.ad.AdLoadListener;
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;
import com.unity3d.mediation.waterfallservice.RewardedAdapterFactory;
import com.unity3d.mediation.waterfallservice.WaterfallAdapterFactory;

/** A full-screen rewarded ad unit. */
public final class RewardedAd extends BaseAdUnit {

    public RewardedAd(Activity activity, String adUnitId) {
        super(activity, adUnitId, AdUnitFormat.AD_UNIT_FORMAT_REWARDED);
    }

    @Override
    public WaterfallAdapterFactory createWaterfall() {
        return new RewardedAdapterFactory();
    }

    /** Loads once the SDK is initialized; the listener is told on the main thread. */
    public void load(IRewardedAdLoadListener listener) {
        // A null listener skips the initialization wait here and goes straight to the base load.
        if (listener == null) {
            load((AdLoadListener) null);
            return;
        }
        // The load runs only once SDK initialization ends, when the forwarder calls back.
        initializationHandler.addInitializationListener(new InitializationForwarder(this, new PersistenceStore(6, listener, this)));
    }

    public void show(IRewardedAdShowListener listener, RewardedAdShowOptions showOptions) {
        // Unlike an interstitial, the show data carries the show options and the container's s2s
        // client; ServiceContainer.instance must already be built by MediationSdk.initialize, or
        // this line throws.
        RewardedShowData showData = new RewardedShowData(this, showOptions, listener, tracker, diagnosticReporter,
                ServiceContainer.instance.s2sClient, sessionIdRef.get(), adapterTypeRef.get(), adUnitId, impressionInfo,
                trackingRef.get(), isReady, networkNameRef.get(), usageTypeRef.get(), activity);
        show(listener == null ? null : new PersistenceStore(6, listener, this), showData);
    }
}
