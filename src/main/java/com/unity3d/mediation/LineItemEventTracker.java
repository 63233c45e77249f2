package com.unity3d.mediation;

import com.google.firebase.crashlytics.internal.model.MediationUtils;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.tracking.SdkConfigHolder;
import com.unity3d.mediation.tracking.TrackingMaps;
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;
import com.unity3d.mediation.tracking.v2.proto.LineItemEventType;
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType;
import com.unity3d.mediation.waterfallservice.LineItem;

import java.util.HashMap;

/** A wrapper for tracking line item-level events. */
public final class LineItemEventTracker {

  /**
   * Supplies both reporters used below: the EventTracker from field secondary and
   * the DiagnosticEventReporter from field primary.
   */
  public final com.google.firebase.database.android.MultiRoleHolder sdkEventSource;
  public final ConfigHolder configHolder;
  public final AdUnitRequest adUnitRequest;
  public final String adUnitId;
  public final int placementIndex;
  /**
   * Load start time, from which AD_UNIT_LOADED_TIME_MS is derived.
   */
  public final long loadStartTimeMillis;
  public final WaterfallLoadCallback loadResultHandler;

  public LineItemEventTracker(
      com.google.firebase.database.android.MultiRoleHolder sdkEventSource,
      ConfigHolder configHolder,
      AdUnitRequest adUnitRequest,
      String adUnitId,
      int placementIndex,
      long loadStartTimeMillis,
      WaterfallLoadCallback loadResultHandler) {
    this.sdkEventSource = sdkEventSource;
    this.configHolder = configHolder;
    this.adUnitRequest = adUnitRequest;
    this.adUnitId = adUnitId;
    this.placementIndex = placementIndex;
    this.loadStartTimeMillis = loadStartTimeMillis;
    this.loadResultHandler = loadResultHandler;
  }

  /**
   * Reports a loaded line item and forwards the result to the load callback.
   */
  public final void onLineItemLoaded(
      Object loadHandler,
      String lineItemId,
      MediationAdapter adapterType,
      LineItem lineItem,
      Enums.UsageType usageType) {
    // Send event report through the EventTracker.
    EventTracker eventTracker = (EventTracker) this.sdkEventSource
              .secondary;

    String adUnitId = this.adUnitRequest.adUnitId;

    String adapterName = EventTracker.adapterName(adapterType);
    // adUnitRequest.adUnitId fills the ad unit position. The adUnitId field fills the next position,
    // the one sendLineItemEvent elsewhere receives a session id in.
    eventTracker.sendLineItemEvent(
        lineItemId,
        adapterName,
        LineItemEventType.LINE_ITEM_ACTION_AD_RECEIVED,
        configHolder,
        adUnitId,
        this.adUnitId,
        usageType,
        placementIndex);

    // Sends diagnostic event reporting about the success of loading the line item.
    DiagnosticEventReporter diagnosticEventReporter = (DiagnosticEventReporter) this.sdkEventSource
      .primary;

    AdUnitFormat adFormat = this.adUnitRequest.adFormat;

    String adUnitId2 = this.adUnitRequest.adUnitId;

    // configHolder must be an SdkConfigHolder, or this cast throws before the load result is forwarded.
    SdkConfigHolder sdkConfigHolder = (SdkConfigHolder) this.configHolder;

    Sdk.ConfigurationResponse configResponse =
      sdkConfigHolder.configuration;

    String instanceId = configResponse.getInstanceId();
    Enums.UsageType usageType2 = lineItem.usageType;
    TrackingMaps trackingMaps = adUnitRequest.trackingMaps;

    HashMap categorizedParameters = new HashMap<>();

    categorizedParameters.put(
            "USAGE_TYPE", DiagnosticEventReporter.usageTypeToString(usageType2));
    categorizedParameters.put("LINE_ITEM_ID", lineItemId);
    DiagnosticEventReporter.addAdNetworkInfo(categorizedParameters, adapterType);
    HashMap tierParameters = new HashMap<>();
    tierParameters.put(
          "AD_UNIT_LOADED_TIME_MS", (int) MediationUtils.elapsedSince(this.loadStartTimeMillis));

    // The request's tracking maps are merged last, so on a key collision they override USAGE_TYPE,
    // LINE_ITEM_ID, network info and the load time.
    if (trackingMaps != null) {
      categorizedParameters.putAll(trackingMaps.eventsById);
      tierParameters.putAll(trackingMaps.eventsByType);
    }

    // Ordinals 1, 2 and 3 send rewarded, interstitial and banner events, and only banners add
    // screen info. Any other format sends no diagnostic event, but the result is still forwarded
    // below.
    switch (adFormat.ordinal()) {
      case 1:
          diagnosticEventReporter.sendDiagnosticEvent(
                  TrackingEventType.EVENT_TYPE_REWARDED_ADUNIT_LOADED,
                  adUnitId2,
                  instanceId,
                  categorizedParameters,
                  tierParameters);
          break;

      case 2:
        diagnosticEventReporter.sendDiagnosticEvent(
            TrackingEventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_LOADED,
            adUnitId2,
            instanceId,
            categorizedParameters,
            tierParameters);
        break;

      case 3:
        diagnosticEventReporter.addScreenInfo(categorizedParameters, tierParameters);
        diagnosticEventReporter.sendDiagnosticEvent(
            TrackingEventType.EVENT_TYPE_BANNER_ADUNIT_LOADED,
            adUnitId2,
            instanceId,
            categorizedParameters,
            tierParameters);
        break;
    }

    // Perform load result handling with the given loadHandler and line item properties.
    loadResultHandler.onLoadSucceeded(loadHandler, lineItem);
  }

  // A short-circuited method that calls EventTracker.sendLineItemEvent().
  public final void onLineItemRequestFailed(
          String lineItemId,
          MediationAdapter adapterType,
          Enums.UsageType usageType) {
    // Send event report through the EventTracker.
    ((EventTracker) this.sdkEventSource.secondary).sendLineItemEvent(
        lineItemId,
        EventTracker.adapterName(adapterType),
        LineItemEventType.LINE_ITEM_ACTION_AD_REQUEST_FAILED,
        configHolder,
        this.adUnitRequest.adUnitId,
        this.adUnitId,
        usageType,
        placementIndex);
  }
}
