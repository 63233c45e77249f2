/*
 * Holds the banner view for a banner request; the constructor accepts placement type, refresh
 * interval, request, configuration, tracker, waterfall and session id but keeps only the view.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.waterfallservice.Waterfall;

public final class BannerRequestHolder {

  public final BannerAdView adView;

  public BannerRequestHolder(int placementType, long refreshTimerIntervalMs, BannerAdView bannerAdView,
                      AdUnitRequest adUnitRequest, Sdk.ConfigurationResponse config,
                      ConfigHolder adTracker, Waterfall waterfall, String sessionId) {
    this.adView = bannerAdView;
  }
}
