/*
 * Bundles everything one ad-unit load needs (the unit, the app's package name, the stored
 * consents, the tracking flag and the adapter factory) and, at construction, translates the
 * tracking format into the configuration service's own format enum so both forms travel together.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.privacy.ConsentLaw;
import com.unity3d.mediation.mediationadapter.privacy.ConsentStatus;
import com.unity3d.mediation.tracking.TrackingMaps;
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;
import com.unity3d.mediation.waterfallservice.WaterfallAdapterFactory;

import java.util.Map;

/** What one load asks for: the ad unit, its format, the app and the privacy settings. */
public final class AdUnitRequest {
    public final AdUnitFormat adFormat;
    public final String adUnitId;
    public final String bundleId;
    /**
     * Stored as given, not copied: later changes to the caller's map show through here.
     */
    public final Map<ConsentLaw, ConsentStatus> consents;
    /**
     * BannerAdView fills this from the "scrub_pii" preference in the DataPrivacy file.
     */
    public final boolean limitAdTracking;
    /**
     * Banner requests pass null here.
     */
    public final TrackingMaps trackingMaps;
    public final WaterfallAdapterFactory adapterFactory;
    /** The requested format in the configuration's own enum. */
    public final Enums.AdUnitFormat adUnitFormat;

    public AdUnitRequest(AdUnitFormat adFormat, String adUnitId, String bundleId, Map<ConsentLaw, ConsentStatus> consents,
                         boolean limitAdTracking, TrackingMaps trackingMaps, WaterfallAdapterFactory adapterFactory) {
        this.adFormat = adFormat;
        this.adUnitId = adUnitId;
        this.bundleId = bundleId;
        this.consents = consents;
        this.limitAdTracking = limitAdTracking;
        this.trackingMaps = trackingMaps;
        this.adapterFactory = adapterFactory;
        // Maps the three known formats one to one; any other value, such as an unset format,
        // becomes UNRECOGNIZED rather than throwing.
        switch (adFormat) {
            case AD_UNIT_FORMAT_REWARDED:
                this.adUnitFormat = Enums.AdUnitFormat.AD_UNIT_FORMAT_REWARDED;
                break;
            case AD_UNIT_FORMAT_INTERSTITIAL:
                this.adUnitFormat = Enums.AdUnitFormat.AD_UNIT_FORMAT_INTERSTITIAL;
                break;
            case AD_UNIT_FORMAT_BANNER:
                this.adUnitFormat = Enums.AdUnitFormat.AD_UNIT_FORMAT_BANNER;
                break;
            default:
                this.adUnitFormat = Enums.AdUnitFormat.UNRECOGNIZED;
                break;
        }
    }
}
