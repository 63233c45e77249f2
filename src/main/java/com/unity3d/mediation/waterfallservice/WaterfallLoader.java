/*
 * Tries the line items of one waterfall in list order on the calling thread and stops at the first
 * one that loads. For each item it sends a requested event and gets an adapter from the factory.
 * It then starts the load with a LoadCallback and blocks on that callback's latch for the item's
 * timeout. Each failure path calls onLineItemRequestFailed and moves to the next item; a success
 * calls onLineItemLoaded, sends a loaded-depth diagnostic and returns. If nothing loads, including
 * when the list is empty, it sends a request-failed waterfall event, reports an ad unit load
 * failure and passes NO_FILL to the load result handler.
 */
package com.unity3d.mediation.waterfallservice;

import android.os.SystemClock;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WaterfallAdapter;
import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.unity3d.mediation.AdUnitRequest;
import com.unity3d.mediation.LineItemEventTracker;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.tracking.SdkConfigHolder;
import com.unity3d.mediation.tracking.TrackingMaps;
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;
import com.unity3d.mediation.tracking.v2.proto.LineItemEventType;
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType;
import com.unity3d.mediation.tracking.v2.proto.WaterfallEventType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The base code that performs the load actions on a single waterfall.
 */
public final class WaterfallLoader implements Runnable {

  public final LoaderContext context;
  public final LineItemEventTracker services;
  public final WaterfallAdapterFactory adapterFactory;
  public final Waterfall waterfallSpec;
  /**
   * Passed to the reporter with requestId; the WATERFALL_ID diagnostic values come from
   * waterfallSpec.waterfallId instead.
   */
  public final String waterfallId;
  public final String requestId;
  public final AdUnitFormat eventTrace;
  public final TrackingMaps trackingDetails;

  public WaterfallLoader(LoaderContext context, LineItemEventTracker services,
      WaterfallAdapterFactory adapterFactory,
      Waterfall waterfallSpec,
      String waterfallId, String requestId, AdUnitFormat eventTrace, TrackingMaps
          trackingDetails) {
    this.context = context;
    this.services = services;
    this.adapterFactory = adapterFactory;
    this.waterfallSpec = waterfallSpec;
    this.waterfallId = waterfallId;
    this.requestId = requestId;
    this.eventTrace = eventTrace;
    this.trackingDetails = trackingDetails;
  }

  @Override
  public final void run() {
    AdUnitRequest adUnitRequest = services.adUnitRequest;
    // primary is cast to the diagnostic reporter for the final no-fill report, and secondary to
    // the event tracker for line item and waterfall events.
    com.google.firebase.database.android.MultiRoleHolder tracker = services.sdkEventSource;
    WaterfallAdapterFactory adapterFactory = this.adapterFactory;
    Waterfall waterfallSpec = this.waterfallSpec;
    final int lineItemSize = waterfallSpec.lineItems.size();
    LoaderContext context = this.context;
    DiagnosticEventReporter reporter = context.reporter;
    String waterfallSpecId = waterfallSpec.waterfallId;
    HashMap<String, String> diagnosticEventStringPairMap = new HashMap<>();
    diagnosticEventStringPairMap.put("WATERFALL_ID", waterfallSpecId);

    HashMap<String, Integer> diagnosticEventIntPairMap = new HashMap<>();
    diagnosticEventIntPairMap.put("WATERFALL_TOTAL_LENGTH", lineItemSize);

    // Total depth is sent before any load, so it goes out even when the list is empty.
    reporter.sendDiagnosticEvent(TrackingEventType.EVENT_TYPE_WATERFALL_TOTAL_DEPTH, requestId, waterfallId, diagnosticEventStringPairMap, diagnosticEventIntPairMap);

    for (int i = 0; i < lineItemSize; i++) {
      // Assigned on every path through the body, including the catch, and decides whether the loop
      // stops.
      boolean loaded;
      LineItem lineItem = waterfallSpec.lineItems.get(i);
      // Uses elapsed real time, so durations measured from this start ignore wall-clock changes.
      long startMillis = SystemClock.elapsedRealtime();
      final String requestId = this.requestId;
      final AdUnitFormat eventTrace = this.eventTrace;
      final TrackingMaps trackingDetails = this.trackingDetails;
      // Any exception in the body, from sending events to adapter.load, is caught below, so one
      // bad line item does not end the waterfall.
      try {
        ((EventTracker) tracker.secondary).sendLineItemEvent(
            lineItem.lineItemId,
            EventTracker.adapterName(lineItem.adapter),
            LineItemEventType.LINE_ITEM_ACTION_AD_REQUESTED,
            services.configHolder,
            adUnitRequest.adUnitId,
            services.adUnitId,
            lineItem.usageType,
            services.placementIndex);
        long timeoutMillis = lineItem.loadTimeoutMillis;
        // A negative timeout skips the item with code 8. Zero is accepted and makes the wait below
        // return at once unless the latch is already open.
        if (timeoutMillis < 0) {
          String timeoutErrorMsg = "Line item: " + lineItem.lineItemId + " " + lineItem.adapter.name() + " has been skipped because " + lineItem.loadTimeoutMillis + " is less than 0!";
          String lineItemId = lineItem.lineItemId;
          reporter.reportAdapterLoadFailed(requestId, eventTrace, lineItemId, waterfallId, lineItem.adapter, 8, timeoutErrorMsg, startMillis, trackingDetails);
          MultiFunctionHolder.logError(timeoutErrorMsg, null);
          services.onLineItemRequestFailed(lineItem.lineItemId, lineItem.adapter, lineItem.usageType);
          loaded = false;
        } else {
          WaterfallAdapter adapter;
          try {
            this.context.getClass();
            MediationAdapter lineItemMediationAdapter = lineItem.adapter;
            adapter = adapterFactory.getAdapter(lineItemMediationAdapter);
          } catch (IllegalArgumentException e) {
            MediationAdapter mediationAdapter = lineItem.adapter;
            String adapterName = mediationAdapter.name();
            String msg = "IWaterfallAdapterFactory.getAdapter(" + adapterName + ") failed with exception " + e.getMessage();
            MultiFunctionHolder.logDebug(msg);
            Class factoryName = adapterFactory.getFactoryName();
            String put = waterfallId;
            reporter.reportAdapterNotFound(factoryName, requestId, put, mediationAdapter);
            adapter = null;
          }

          if (adapter != null) {
            // requestId fills the callback's placementId and this.waterfallId fills its
            // lineItemId; the wait uses the item's loadTimeoutMillis.
            LoadCallback callback = new LoadCallback(this.context, lineItem.loadTimeoutMillis, requestId, eventTrace, lineItem, this.waterfallId, startMillis, trackingDetails);
            adapter.load(callback, lineItem.itemParameters);

            try {
              // await returns true only if the latch opened within the timeout, so false means a
              // timeout rather than a failure reported by the adapter.
              loaded = callback.latch.await(callback.timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException interruptedException) {
              MultiFunctionHolder.logError("Waterfall service thread was interrupted: ", interruptedException);
              // With the flag restored, every later await throws at once, so each remaining item
              // is started but fails immediately and the waterfall ends in no fill.
              Thread.currentThread().interrupt();
              loaded = false;
            }

            // On a timeout the loader calls fail itself, which logs, opens the latch and reports
            // code 8 with the timeout message.
            if (!loaded) {
              services.onLineItemRequestFailed(lineItem.lineItemId, lineItem.adapter, lineItem.usageType);
              callback.fail(8, "Line item: " + lineItem.adapter.name() + " with values " + lineItem.itemParameters.toString() + " failed to load because of timeout.");
            } else if (callback.loaded) {
              services.onLineItemLoaded(callback.loadedAdapter, lineItem.lineItemId, lineItem.adapter, lineItem, lineItem.usageType);
              loaded = true;
            } else {
              // The latch opened without loaded set: no load-failed report is sent here, unlike
              // the timeout branch.
              MultiFunctionHolder.logInfo("Line item: " + lineItem.adapter.name() + " with values " + lineItem.itemParameters.toString() + " failed to load.");
              String lineItemId = lineItem.lineItemId;

              MediationAdapter errorAdapterType = lineItem.adapter;

              Enums.UsageType usageType = lineItem.usageType;

              services.onLineItemRequestFailed(lineItemId, errorAdapterType, usageType);
              loaded = false;
            }
          } else {

            String str = lineItem.lineItemId;
            MediationAdapter lineItemAdapterType = lineItem.adapter;
            String messagePart1 = "No valid adapter for ";

            StringBuilder errorMessageStringBuilder = new StringBuilder();
            errorMessageStringBuilder.append(messagePart1);
            String adapterName2 = lineItemAdapterType.name();
            errorMessageStringBuilder.append(adapterName2);
            errorMessageStringBuilder.append(" was found!");
            String errorMessage = errorMessageStringBuilder.toString();
            // Code 4 is used here, against 8 for the timeout and negative-timeout paths.
            reporter.reportAdapterLoadFailed(requestId, eventTrace, str, waterfallId, lineItemAdapterType, 4, errorMessage, startMillis, trackingDetails);
            MultiFunctionHolder.logError(errorMessage, null);
            reporter.reportAdapterNotFound(adapterFactory.getFactoryName(), requestId, this.waterfallId, lineItem.adapter);
            services.onLineItemRequestFailed(lineItem.lineItemId, lineItem.adapter, lineItem.usageType);
            loaded = false;
          }
        }
      } catch (Exception e) {
        String lineItemId = lineItem.lineItemId;
        MediationAdapter lineItemAdapterType = lineItem.adapter;
        Enums.UsageType usageType = lineItem.usageType;
        services.onLineItemRequestFailed(lineItemId, lineItemAdapterType, usageType);
        loaded = false;
        MultiFunctionHolder.logError(null, e);
      }
      if (loaded) {
        HashMap<String, String> diagnosticEventStringPairMap2 = new HashMap<>();
        diagnosticEventStringPairMap2.put("WATERFALL_ID", waterfallSpecId);

        HashMap<String, Integer> diagnosticEventIntPairMap2 = new HashMap<>();
        diagnosticEventIntPairMap2.put("WATERFALL_TOTAL_LENGTH", lineItemSize);
        // Depth is counted from 1: a load on the first item (i = 0) reports a loaded depth of 1
        // out of the total length.
        diagnosticEventIntPairMap2.put("WATERFALL_LOADED_DEPTH", i + 1);

        reporter.sendDiagnosticEvent(TrackingEventType.EVENT_TYPE_WATERFALL_LOADED_DEPTH, requestId, waterfallId, diagnosticEventStringPairMap2, diagnosticEventIntPairMap2);
        // Returning skips the no-fill steps below; success reaches the caller only through
        // onLineItemLoaded.
        return;
      }
    }
    // Reached only when every item failed or the list was empty.
    LoadError noFillError = LoadError.NO_FILL;
    ((EventTracker) tracker.secondary).sendWaterfallEvent(WaterfallEventType.WATERFALL_ACTION_AD_REQUEST_FAILED, services.configHolder, adUnitRequest.adUnitId, services.adUnitId, services.placementIndex);
    DiagnosticEventReporter reporter2 = (DiagnosticEventReporter) tracker.primary;

    AdUnitFormat adRequestEventTrace = adUnitRequest.adFormat;
    String placementId = adUnitRequest.adUnitId;
    SdkConfigHolder tracker2 = (SdkConfigHolder) services.configHolder;
    // The instance id comes from the configuration held by configHolder, which is cast to
    // SdkConfigHolder.
    String instanceId = tracker2.configuration.getInstanceId();
    long loadStartTimeMillis = services.loadStartTimeMillis;
    reporter2.reportAdUnitLoadFailed(adRequestEventTrace, placementId, instanceId, noFillError, loadStartTimeMillis, adUnitRequest.trackingMaps);
    // The load result handler receives NO_FILL last, after the waterfall event and the load-failed
    // report.
    services.loadResultHandler.onLoadFailed(noFillError);
  }
}
