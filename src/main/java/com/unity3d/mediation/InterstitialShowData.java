/*
 * Adapter callback for one interstitial show, turning ad network events into tracking calls and
 * listener notifications. Each callback does its bookkeeping on the calling thread, such as line
 * item events, impression stamping or failure reporting. It then hands the listener step to the
 * activity's UI thread through an InterstitialEventTask or a lambda. Closing and failing both
 * clear the ad's mediation reference and set its state to UNLOADED before the listener hears of
 * it.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdCallback;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.tracking.SdkConfigHolder;
import com.unity3d.mediation.tracking.EventReporter;
import com.unity3d.mediation.tracking.Tracker;
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;
import com.unity3d.mediation.tracking.v2.proto.LineItemEventType;

import java.util.UUID;

public final class InterstitialShowData implements InterstitialAdCallback {
    public final InterstitialAd interstitialAd;
    public final IInterstitialAdShowListener showListener;
    public final Tracker impressionTracker;
    public final EventReporter eventTracker;
    public final String placementId;
    public final MediationAdapter adNetwork;
    public final String adUnitId;
    public final ImpressionInfo impressionInfo;
    /**
     * When false, impressions are published with null instead of built impression data.
     */
    public final boolean showFlag;
    public final ConfigHolder adTracker;
    public final String networkName;
    public final Enums.UsageType usageType;
    public final Activity activity;

    public InterstitialShowData(InterstitialAd interstitialAd, IInterstitialAdShowListener showListener
            , Tracker impressionTracker, EventReporter eventTracker, String placementId
            , MediationAdapter adNetwork, String adUnitId, ImpressionInfo impressionInfo
            , ConfigHolder adTracker, boolean showFlag, String networkName, Enums.UsageType usageType, Activity activity) {

        this.interstitialAd = interstitialAd;
        this.showListener = showListener;
        this.impressionTracker = impressionTracker;
        this.eventTracker = eventTracker;
        this.placementId = placementId;
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
        this.impressionInfo = impressionInfo;
        this.adTracker = adTracker;
        this.showFlag = showFlag;
        this.networkName = networkName;
        this.usageType = usageType;
        this.activity = activity;
    }

    /**
     * Interstitial line item events always pass placement index 1, along with the stored network
     * name, adapter name and config.
     */
    private void sendLineItemEvent(LineItemEventType eventType) {
        ((EventTracker) impressionTracker).sendLineItemEvent(networkName, EventTracker.adapterName(adNetwork), eventType, adTracker, adUnitId, placementId, usageType, 1);
    }

    @Override
    public void onShown() {
        sendLineItemEvent(LineItemEventType.LINE_ITEM_ACTION_AD_SHOWN);
        // The shown event is tracked before the listener is notified through action 2.
        activity.runOnUiThread(new InterstitialEventTask(this, 2));
    }

    /** With impression reporting on, the impression gets an id and time and its data is published. */
    @Override
    public void onImpression() {
        sendLineItemEvent(LineItemEventType.LINE_ITEM_ACTION_IMPRESSION);
        if (showFlag) {
            impressionInfo.impressionId = UUID.randomUUID().toString();
            impressionInfo.impressionTime = String.valueOf(System.currentTimeMillis());
        }
        // Action 0 publishes the stamped data, and action 1 publishes null.
        activity.runOnUiThread(new InterstitialEventTask(this, showFlag ? 0 : 1));
    }

    @Override
    public void onClicked() {
        // Clicks send no line item event; only the listener is told, through action 3.
        activity.runOnUiThread(new InterstitialEventTask(this, 3));
    }

    /** The ad is used up: the unit returns to UNLOADED so it can load again. */
    @Override
    public void onClosed() {
        // Completion is tracked before the reset, and the closed callback runs through action 4
        // after it.
        sendLineItemEvent(LineItemEventType.LINE_ITEM_ACTION_COMPLETE);
        interstitialAd.mediationAdRef.set(null);
        interstitialAd.adStateTracker.setState(AdState.UNLOADED);
        activity.runOnUiThread(new InterstitialEventTask(this, 4));
    }

    @Override
    public void onFailedShow(AdapterShowError error, String message) {
        ((DiagnosticEventReporter) eventTracker).reportAdapterShowFailed(AdUnitFormat.AD_UNIT_FORMAT_INTERSTITIAL, adUnitId,
                ((SdkConfigHolder) adTracker).configuration.getInstanceId(), networkName, adNetwork, usageType, error, message);
        // Failures go to the diagnostic reporter with the config's instance id, not to a line item
        // event; adTracker must be an SdkConfigHolder for this cast.
        interstitialAd.mediationAdRef.set(null);
        interstitialAd.adStateTracker.setState(AdState.UNLOADED);
        // The listener always receives AD_NETWORK_ERROR with the adapter's message, whatever
        // AdapterShowError was reported.
        activity.runOnUiThread(() -> showListener.onInterstitialFailedShow(interstitialAd, ShowError.AD_NETWORK_ERROR, message));
    }
}
