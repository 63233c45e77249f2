package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.ad.interstitial.InterstitialAdCallback;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.tracking.EventReporter;
import com.unity3d.mediation.tracking.Tracker;

/**
 * Values for one interstitial show. InterstitialEventTask reads adUnitId, impressionInfo,
 * showListener and interstitialAd from it.
 */
public final class InterstitialShowData implements InterstitialAdCallback {
    public final InterstitialAd interstitialAd;
    public final IInterstitialAdShowListener showListener;
    public final Tracker impressionTracker;
    public final EventReporter eventTracker;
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
     * adTracker comes before showFlag here, unlike the field order.
     */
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
        // Keeps the caller's ImpressionInfo reference, so later changes to it appear in published
        // data.
        this.impressionInfo = impressionInfo;
        this.adTracker = adTracker;
        this.showFlag = showFlag;
        this.networkName = networkName;
        this.usageType = usageType;
        this.activity = activity;
    }
}
