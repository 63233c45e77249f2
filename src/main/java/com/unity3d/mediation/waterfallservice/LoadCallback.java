/*
 * Carries one line item's load attempt. The waterfall loader hands it to an adapter and then
 * blocks on its one-count latch until the latch opens or the item's timeout passes. fail logs the
 * error, opens the latch and reports an adapter load failure with the stored ids, start time and
 * tracking maps.
 */
package com.unity3d.mediation.waterfallservice;

import com.google.android.gms.internal.play_billing.AdapterErrorNames;
import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.TrackingMaps;
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;

import java.util.concurrent.CountDownLatch;

public final class LoadCallback {
  public final LoaderContext context;
  /**
   * The loader passes its request id here.
   */
  public final String placementId;
  public final AdUnitFormat trackingEvent;
  public final LineItem adapterInfo;
  /**
   * The loader passes its waterfall id here, and fail reports it in the same argument position as
   * the loader's own failure reports.
   */
  public final String lineItemId;
  public final long startTime;
  public final TrackingMaps tracker;
  public final CountDownLatch latch;
  public final long timeoutMillis;
  /**
   * loadedAdapter and loaded are read by the loader only after the latch opens, to tell success
   * from failure; until set they stay null and false.
   */
  public Object loadedAdapter;
  public boolean loaded;

  public LoadCallback(LoaderContext context, long timeoutMillis, String placementId, AdUnitFormat
      trackingEvent, LineItem adapterInfo, String lineItemId,
      long startTime, TrackingMaps tracker) {
    this.context = context;
    this.placementId = placementId;
    this.trackingEvent = trackingEvent;
    this.adapterInfo = adapterInfo;
    this.lineItemId = lineItemId;
    this.startTime = startTime;
    this.tracker = tracker;
    latch = new CountDownLatch(1);
    this.timeoutMillis = timeoutMillis;
    loaded = false;
  }

  public final void fail(int errorCode, String message) {
    MultiFunctionHolder.logInfo(AdapterErrorNames.loadErrorName(errorCode) + ": " + message);
    // The latch opens before the report is sent, so a waiting loader can resume meanwhile; when
    // the loader calls fail after a timeout, counting down has no further effect.
    this.latch.countDown();
    DiagnosticEventReporter reporter = context.reporter;
    String adapterInfoLineItemId = adapterInfo.lineItemId;
    MediationAdapter mediationAdapter = adapterInfo.adapter;
    reporter.reportAdapterLoadFailed(this.placementId, trackingEvent, adapterInfoLineItemId, this.lineItemId, mediationAdapter, errorCode, message, startTime, this.tracker);
  }
}
