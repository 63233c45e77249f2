/*
 * Runnable that performs one banner follow-up chosen by its action code, reading all state from
 * the host's BannerAdView. Action 0 waits on the view's load latch, sends impression and ad-shown
 * line item events, then posts action 3 or 4 to the main thread depending on whether impression
 * data is ready. Action 3 publishes built impression data, and any code without its own case
 * publishes null. Action 1 forwards a click to the view's listener, and action 2 sends a
 * banner-clicked diagnostic event.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.DiagnosticReporter;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.tracking.TrackingMaps;
import com.unity3d.mediation.tracking.v2.proto.LineItemEventType;
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ImpressionTask implements Runnable {

    public final AdViewState host;
    /**
     * Action 0 can block for up to 10 seconds, so running it on the main thread would stall that
     * thread.
     */
    public final int action;

    public ImpressionTask(AdViewState host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public final void run() {
        // The default branch sits before case 3 in the source but still runs only when no case
        // matches.
        switch(action) {

            //Impression tracking
            case 0:
                try {
                    // Waits up to 10 seconds for the banner before tracking the impression
                    CountDownLatch readyLatch = host.bannerAdView.loadLatch;
                    // A null latch skips the wait; a timeout logs and returns without sending
                    // either line item event.
                    if (readyLatch != null && !readyLatch.await(10L, TimeUnit.SECONDS)) {
                        com.google.firebase.database.core.utilities.MultiFunctionHolder.logInfo("Impression unable to be called.");
                        return;
                    }

                    // The impression event is sent before ad shown, each reading the view's
                    // references at its own send time.
                    BannerAdView bannerAdView = host.bannerAdView;
                        ((EventTracker) bannerAdView.tracker).sendLineItemEvent(
                                bannerAdView.lineItemIdRef.get(),
                                EventTracker.adapterName(bannerAdView.adapterTypeRef.get()),
                                LineItemEventType.LINE_ITEM_ACTION_IMPRESSION,
                                bannerAdView.configHolderRef.get(),
                                bannerAdView.adUnitId,
                                bannerAdView.sessionIdRef.get(),
                                bannerAdView.usageTypeRef.get(),
                                bannerAdView.placementIndexRef.get()
                        );
                        ((EventTracker) bannerAdView.tracker).sendLineItemEvent(
                                bannerAdView.lineItemIdRef.get(),
                                EventTracker.adapterName(bannerAdView.adapterTypeRef.get()),
                                LineItemEventType.LINE_ITEM_ACTION_AD_SHOWN,
                                bannerAdView.configHolderRef.get(),
                                bannerAdView.adUnitId,
                                bannerAdView.sessionIdRef.get(),
                                bannerAdView.usageTypeRef.get(),
                                bannerAdView.placementIndexRef.get()
                        );

                    // With data ready, the id and time are stamped here before action 3 builds the
                    // data on the main thread; otherwise action 4 publishes null.
                    if (bannerAdView.impressionReady)  {
                        ImpressionInfo impressionInfo = bannerAdView.impressionInfo;
                        impressionInfo.impressionId = UUID.randomUUID().toString();
                        impressionInfo.impressionTime = String.valueOf(new Date().getTime());
                        bannerAdView.mainThread.post(new ImpressionTask(host,3));
                    } else {
                        bannerAdView.mainThread.post(new ImpressionTask(host,4));

                    }
                }
                catch (InterruptedException e){
                    com.google.firebase.database.core.utilities.MultiFunctionHolder.logInfo("Impression unable to be called.");
                    // Restoring the interrupt flag keeps the interruption visible to the thread
                    // after the task returns.
                    Thread.currentThread().interrupt();
                }
                break;

            //Show impression to ImpressionEventPublisher
            default:
                // Any code without its own case lands here, including the 4 posted by action 0.
                ImpressionEventPublisher.publishImpression(host.bannerAdView.adUnitId, null);

                break;
            case 3:
                // buildImpressionData may return null, which is then published just as action 4
                // would publish it.
                ImpressionEventPublisher.publishImpression(host.bannerAdView.adUnitId, host.bannerAdView.impressionInfo.buildImpressionData());
                break;

                //Click Listener
                case 1:
                    // The listener may have been cleared after the click was posted.
                    if (host.bannerAdView.listener != null) {
                        host.bannerAdView.listener.onBannerAdViewClicked(host.bannerAdView);
                    }
                        break;

                    //Diagnostic
                        case 2:
                            // Gathers network info, screen info, usage type and line item id into
                            // params before sending the banner-clicked event.
                            BannerAdView clickedView = host.bannerAdView;
                            DiagnosticReporter eventReporter = clickedView.diagnosticReporter;
                            String placementId = BannerAdView.placementIdOf(clickedView);
                            String adUnitId = BannerAdView.adUnitIdOf(clickedView);
                            MediationAdapter adNetwork = clickedView.adapterTypeRef.get();
                            Enums.UsageType usageType = clickedView.usageTypeRef.get();
                            String lineItemId = clickedView.lineItemIdRef.get();
                            TrackingMaps diagnosticsEventExtras = clickedView.getDiagnosticsEventExtras();
                            DiagnosticEventReporter reporter = (DiagnosticEventReporter) eventReporter;
                            HashMap params = new HashMap<>();
                            HashMap extraParams = new HashMap<>();
                            DiagnosticEventReporter.addAdNetworkInfo(params, adNetwork);
                            reporter.addScreenInfo(params, extraParams);
                            params.put("USAGE_TYPE", DiagnosticEventReporter.usageTypeToString(usageType));
                            params.put("LINE_ITEM_ID", lineItemId);
                            // Extra diagnostics are optional: eventsById merge into params and
                            // eventsByType into extraParams, overwriting equal keys.
                            if (diagnosticsEventExtras != null) {
                                params.putAll(diagnosticsEventExtras.eventsById);
                                extraParams.putAll(diagnosticsEventExtras.eventsByType);
                            }
                            //send Click
                            reporter.sendDiagnosticEvent(
                                    TrackingEventType.EVENT_TYPE_BANNER_ADUNIT_CLICKED,
                                    placementId,
                                    adUnitId,
                                    params,
                                    extraParams
                            );
                            break;
                        }
                    }
                }
