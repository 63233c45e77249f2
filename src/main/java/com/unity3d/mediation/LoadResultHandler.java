package com.unity3d.mediation;

import android.os.SystemClock;

import com.unity3d.mediation.ad.AdLoadListener;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.unityadsadapter.UnityAdsAd;
import com.unity3d.mediation.waterfallservice.LineItem;

/**
 * An internal callback for the ad unit instance to wrap the {@link AdLoadListener} and to
 * proxy the results of waterfall loading.
 */
public final class LoadResultHandler implements WaterfallLoadCallback {

  public final BaseAdUnit initializer;
  public final Sdk.ConfigurationResponse configResponse;
  public final AdLoadListener adLoadListener;

  public LoadResultHandler(
      BaseAdUnit initializer,
      Sdk.ConfigurationResponse configResponse,
      AdLoadListener adLoadListener) {
    this.initializer = initializer;
    this.configResponse = configResponse;
    this.adLoadListener = adLoadListener;
  }

  @Override
  public final void onLoadFailed(LoadError loadError) {
    // Failed to load an ad from the waterfall, reset the ad state.
    initializer.adStateTracker.setState(AdState.UNLOADED);
    // Use UI thread to wrap the results of load for the ad unit.
    initializer.activity.runOnUiThread(
            new androidx.core.content.res.NoFillRunnable(18, adLoadListener, loadError));
  }

  @Override
  public final void onLoadSucceeded(Object result, LineItem lineItem) {
    // result must be a UnityAdsAd; any other result type throws ClassCastException before any
    // state changes.
    UnityAdsAd adapterResult = (UnityAdsAd) result;

    // Update the impression info object with this line item.
    ImpressionInfo impressionInfo = initializer.impressionInfo;
    impressionInfo.currency = lineItem.currency;
    // Micros become currency units. For example, pubRevMicros 1500000 gives a price of 1.5.
    impressionInfo.price = (lineItem.pubRevMicros / 1000000.0);
    impressionInfo.revenueMicros = lineItem.pubRevMicros;
    impressionInfo.adSourceName = EventTracker.adapterName(lineItem.adapter);
    impressionInfo.lineItemId = lineItem.lineItemId;
    impressionInfo.lineItemName = lineItem.lineItemName;
    impressionInfo.lineItemPriority = lineItem.priorityType.name();
    String placementId;
    switch (adapterResult.kind) {
      case 0:
        placementId = adapterResult.placementId;
        break;
      default:
        placementId = adapterResult.placementId;
        break;
    }
    impressionInfo.adSourceInstance = placementId;
    impressionInfo.adUnitId = initializer.adUnitId;
    impressionInfo.appVersion =
            (String) ((com.google.firebase.database.android.MultiRoleHolder) initializer.gameInfo).tertiary;
    impressionInfo.country = configResponse.getIsoCountryCode();
    impressionInfo.setFormatName(configResponse.getAdUnit().getAdUnitFormat());
    impressionInfo.adUnitName = configResponse.getAdUnit().getAdUnitName();
    impressionInfo.instanceId = configResponse.getInstanceId();
    impressionInfo.revenueAccuracy = lineItem.accuracy.name();

    // Update initializer properties with load result.
    initializer.isReady = configResponse.getEnableImpressionReporting();
    // The ad and line-item references are stored before state becomes LOADED, so anything that
    // reads LOADED finds them already set.
    initializer.mediationAdRef.set(adapterResult);
    initializer.networkNameRef.set(lineItem.lineItemId);
    initializer.adapterTypeRef.set(lineItem.adapter);
    initializer.usageTypeRef.set(lineItem.usageType);

    // Ad waterfall's load is complete, change ad state to LOADED and call the
    // ad-unit load listener on main thread.
    initializer.adStateTracker.setState(AdState.LOADED);
    initializer.activity.runOnUiThread(
            new androidx.activity.AdLoadedRunnable(adLoadListener, 9));
    // Reset the show start timestamp.
    initializer.showStartTime = SystemClock.elapsedRealtime();
  }
}
