/*
 * Adapter callback for one rewarded show, turning ad network events into tracking calls, a server
 * reward callback and listener notifications. Each callback does its bookkeeping on the calling
 * thread, then hands the listener step to the activity's UI thread through a RewardedEventTask or
 * a lambda. Closing and failing both clear the ad's mediation reference and set its state to
 * UNLOADED before the listener is told. Rewards are sent to the S2S reporter before the listener
 * hears of them.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdCallback;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;
import com.unity3d.mediation.s2s.S2SEventReporter;
import com.unity3d.mediation.s2s.S2SReporter;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.tracking.SdkConfigHolder;
import com.unity3d.mediation.tracking.EventReporter;
import com.unity3d.mediation.tracking.Tracker;
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;
import com.unity3d.mediation.tracking.v2.proto.LineItemEventType;

import java.util.UUID;

public final class RewardedShowData implements RewardedAdCallback {
    public final RewardedAd rewardedAd;
    /**
     * May be null; the reward callback then sends a null user id and null custom data.
     */
    public final RewardedAdShowOptions showOptions;
    public final IRewardedAdShowListener showListener;

    public final Tracker impressionTracker;
    public final EventReporter eventTracker;
    /**
     * Must be an S2SEventReporter, because onUserRewarded casts it.
     */
    public final S2SReporter s2sConfig;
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

    public RewardedShowData(RewardedAd rewardedAd,
                     RewardedAdShowOptions showOptions,
                     IRewardedAdShowListener showListener,
                     Tracker impressionTracker,
                     EventReporter eventTracker,
                     S2SReporter s2sConfig,
                     String placementId,
                     MediationAdapter adNetwork,
                     String adUnitId,
                     ImpressionInfo impressionInfo,
                     ConfigHolder adTracker,
                     boolean showFlag,
                     String networkName,
                     Enums.UsageType usageType,
                     Activity activity) {

        this.rewardedAd = rewardedAd;
        this.showOptions = showOptions;
        this.showListener = showListener;
        this.impressionTracker = impressionTracker;
        this.eventTracker = eventTracker;
        this.s2sConfig = s2sConfig;
        this.placementId = placementId;
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
        this.impressionInfo = impressionInfo;
        this.showFlag = showFlag;
        this.adTracker = adTracker;
        this.networkName = networkName;
        this.usageType = usageType;
        this.activity = activity;
    }

    /**
     * Rewarded line item events always pass placement index 1, along with the stored network name,
     * adapter name and config.
     */
    private void sendLineItemEvent(LineItemEventType eventType) {
        ((EventTracker) impressionTracker).sendLineItemEvent(networkName, EventTracker.adapterName(adNetwork), eventType, adTracker, adUnitId, placementId, usageType, 1);
    }

    @Override
    public void onShown() {
        sendLineItemEvent(LineItemEventType.LINE_ITEM_ACTION_AD_SHOWN);
        // The shown event is tracked before the listener hears of it through action 0.
        activity.runOnUiThread(new RewardedEventTask(this, 0));
    }

    /** With impression reporting on, the impression gets an id and time and its data is published. */
    @Override
    public void onImpression() {
        sendLineItemEvent(LineItemEventType.LINE_ITEM_ACTION_IMPRESSION);
        if (showFlag) {
            impressionInfo.impressionId = UUID.randomUUID().toString();
            impressionInfo.impressionTime = String.valueOf(System.currentTimeMillis());
        }
        // Action 1 publishes the stamped data, and action 2 publishes null.
        activity.runOnUiThread(new RewardedEventTask(this, showFlag ? 1 : 2));
    }

    @Override
    public void onClicked() {
        // Clicks send no line item event; only the listener is told, through action 4.
        activity.runOnUiThread(new RewardedEventTask(this, 4));
    }

    /** The listener hears the reward; the S2S host, when configured, gets the reward callback. */
    @Override
    public void onUserRewarded(IReward reward) {
        ((S2SEventReporter) s2sConfig).sendRewardCallback(adUnitId, networkName, ((SdkConfigHolder) adTracker).configuration.getInstanceId(),
                showOptions == null ? null : showOptions.getUserId(), showOptions == null ? null : showOptions.getCustomData(), reward);
        // The server callback runs on the calling thread first; the listener is told afterwards,
        // on the UI thread, with the same reward.
        activity.runOnUiThread(() -> showListener.onUserRewarded(rewardedAd, reward));
    }

    /** The ad is used up: the unit returns to UNLOADED so it can load again. */
    @Override
    public void onClosed() {
        sendLineItemEvent(LineItemEventType.LINE_ITEM_ACTION_COMPLETE);
        // Completion is tracked before the reset, and the closed callback runs through action 3
        // after it.
        rewardedAd.mediationAdRef.set(null);
        rewardedAd.adStateTracker.setState(AdState.UNLOADED);
        activity.runOnUiThread(new RewardedEventTask(this, 3));
    }

    @Override
    public void onFailedShow(AdapterShowError error, String message) {
        ((DiagnosticEventReporter) eventTracker).reportAdapterShowFailed(AdUnitFormat.AD_UNIT_FORMAT_REWARDED, adUnitId,
                ((SdkConfigHolder) adTracker).configuration.getInstanceId(), networkName, adNetwork, usageType, error, message);
        // Failures go to the diagnostic reporter with the config's instance id rather than to a
        // line item event.
        rewardedAd.mediationAdRef.set(null);
        rewardedAd.adStateTracker.setState(AdState.UNLOADED);
        // The listener always receives AD_NETWORK_ERROR with the adapter's message, whatever
        // AdapterShowError was reported.
        activity.runOnUiThread(() -> showListener.onRewardedFailedShow(rewardedAd, ShowError.AD_NETWORK_ERROR, message));
    }
}
