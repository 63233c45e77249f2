package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.ad.rewarded.RewardedAdCallback;
import com.unity3d.mediation.s2s.S2sConfig;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.tracking.EventReporter;
import com.unity3d.mediation.tracking.Tracker;

/**
 * Values for one rewarded show. Besides the interstitial fields, it carries the show options and
 * the S2sConfig.
 */
public final class RewardedShowData implements RewardedAdCallback {
    public final RewardedAd rewardedAd;
    public final RewardedAdShowOptions showOptions;
    public final IRewardedAdShowListener showListener;

    public final Tracker impressionTracker;
    public final EventReporter eventTracker;
    public final S2sConfig s2sConfig;
    public final String placementId;
    public final MediationAdapter adNetwork;
    public final String adUnitId;
    public final ImpressionInfo impressionInfo;

    public final boolean showFlag;
    public final ConfigHolder adTracker;
    public final String networkName;
    public final Enums.UsageType usageType;
    public final Activity activity;

    /**
     * adTracker comes before showFlag here, unlike the field order. Both are assigned directly
     * with no dependency between them.
     */
    public RewardedShowData(RewardedAd rewardedAd,
                     RewardedAdShowOptions showOptions,
                     IRewardedAdShowListener showListener,
                     Tracker impressionTracker,
                     EventReporter eventTracker,
                     S2sConfig s2sConfig,
                     String placementId,
                     MediationAdapter adNetwork,
                     String adUnitId,
                     ImpressionInfo impressionInfo,
                     ConfigHolder adTracker,
                     boolean showFlag,
                     String networkName,
                     Enums.UsageType usageType,
                     Activity activity) {

        // Every field keeps the caller's reference, so later changes to passed objects, such as
        // impressionInfo, remain visible.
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
}
