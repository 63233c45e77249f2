/*
 * Interstitial ad unit built on BaseAdUnit: it supplies the adapter factory for its waterfall and
 * wraps the typed load and show listeners in PersistenceStore adapters before handing them to the
 * base class.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.google.firebase.iid.PersistenceStore;
import com.unity3d.mediation.ad.AdLoadListener;
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;
import com.unity3d.mediation.waterfallservice.WaterfallAdapterFactory;

/** A full-screen interstitial ad unit. */
public final class InterstitialAd extends BaseAdUnit {

    public InterstitialAd(Activity activity, String adUnitId) {
        super(activity, adUnitId, AdUnitFormat.AD_UNIT_FORMAT_INTERSTITIAL);
    }

    @Override
    public WaterfallAdapterFactory createWaterfall() {
        return new MultiFunctionHolder(MultiFunctionHolder.DEFAULT_TYPE);
    }

    /** Loads once the SDK is initialized; the listener is told on the main thread. */
    public void load(IInterstitialAdLoadListener listener) {
        // A null listener skips the initialization wait here and goes straight to the base load.
        if (listener == null) {
            load((AdLoadListener) null);
            return;
        }
        // The load runs only after SDK initialization ends, when the forwarder calls back.
        initializationHandler.addInitializationListener(new InitializationForwarder(this, new PersistenceStore(5, listener, this)));
    }

    public void show(IInterstitialAdShowListener listener) {
        // Captures the ad's current session, adapter, tracking, network and usage values at this
        // moment, so a show uses what the last load stored.
        InterstitialShowData showData = new InterstitialShowData(this, listener, tracker, diagnosticReporter, sessionIdRef.get(),
                adapterTypeRef.get(), adUnitId, impressionInfo, trackingRef.get(), isReady, networkNameRef.get(), usageTypeRef.get(), activity);
        show(listener == null ? null : new PersistenceStore(7, listener, this), showData);
    }
}
