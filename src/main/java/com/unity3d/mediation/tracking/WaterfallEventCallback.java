/*
 * Handles the outcome of a waterfall event upload created by EventTracker.sendWaterfallEvent, and
 * works like the line item callback without a network id. onResponse logs the event, reports any
 * non-2xx status keyed by the ad unit id and the configuration's instance id, and closes the
 * response. onFailure logs the event and reports the exception with status 0.
 */
package com.unity3d.mediation.tracking;

import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.unity3d.mediation.tracking.v2.proto.WaterfallEventType;
import okhttp3.Response;

public final class WaterfallEventCallback implements ResponseCallback {
    public final EventTracker tracker;
    /**
     * EventTracker fills this with the configuration's instance id, not an event name.
     */
    public final String eventName;
    public final String adUnitId;
    public final WaterfallEventType eventType;
    public final ConfigHolder config;
    public final String url;

    public WaterfallEventCallback(
            EventTracker tracker,
            String eventName,
            String adUnitId,
            WaterfallEventType eventType,
            ConfigHolder config,
            String url
    ) {
        this.tracker = tracker;
        this.eventName = eventName;
        this.adUnitId = adUnitId;
        this.eventType = eventType;
        this.config = config;
        this.url = url;
    }

    @Override
    public final void onResponse(Response response) {
        MultiFunctionHolder.logDebug("Waterfall Tracking Event: " + eventName
                + " adUnitId: " + adUnitId
                + " eventType: " + eventType.name());
        // A 500, for example, is reported with code 500 and the server's status message; 2xx
        // responses are only logged.
        if (!response.isSuccessful()) {
            String gameId = ((SdkConfigHolder) config).configuration.getInstanceId();
            tracker.eventLogger.reportTrackingHttpError(
                    response.code(), adUnitId, gameId, this.url, response.message());
        }
        response.close();
    }

    @Override
    public final void onFailure(Exception exception) {

        MultiFunctionHolder.logDebug("Failed to send Waterfall Tracking Event: " + eventName
                + " adUnitId: " + adUnitId
                + " eventType: " + eventType.name());

        // The cast to SdkConfigHolder throws ClassCastException for any other ConfigHolder, and it
        // runs on the failure path.
        String gameId = ((SdkConfigHolder) config).configuration.getInstanceId();
        EventTracker.reportFailure(tracker, adUnitId, gameId, this.url, exception);
    }
}
