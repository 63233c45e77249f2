/*
 * Handles the outcome of a line item event upload created by EventTracker.sendLineItemEvent. Both
 * callbacks log the event with its ids. onResponse reports any non-2xx status with its code and
 * message and then closes the response. onFailure reports the exception with status 0 through
 * EventTracker.reportFailure. Error reports carry the ad unit id and the configuration's instance
 * id.
 */
package com.unity3d.mediation.tracking;

import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.unity3d.mediation.tracking.v2.proto.LineItemEventType;
import okhttp3.Response;

public final class LineItemEventCallback implements ResponseCallback {
    public final EventTracker tracker;
    /**
     * EventTracker fills this with the configuration's instance id, so the log line shows that id
     * after its label.
     */
    public final String eventName;
    public final String adUnitId;
    public final String adNetworkId;
    public final LineItemEventType eventType;
    /**
     * Must be a SdkConfigHolder; the instance id is read from it only when an error is reported,
     * so a wrong type fails only on those paths.
     */
    public final ConfigHolder config;
    public final String url;

    public LineItemEventCallback(
            EventTracker tracker,
            String eventName,
            String adUnitId,
            String adNetworkId,
            LineItemEventType eventType,
            ConfigHolder config,
            String url
    ) {
        this.tracker = tracker;
        this.eventName = eventName;
        this.adUnitId = adUnitId;
        this.adNetworkId = adNetworkId;
        this.eventType = eventType;
        this.config = config;
        this.url = url;
    }

    @Override
    public final void onResponse(Response response) {
        MultiFunctionHolder.logDebug("Line Item Tracking Event: " + eventName
                + " adUnitId: " + adUnitId
                + " adNetworkId: " + adNetworkId
                + " eventType: " + eventType.name());
        if (!response.isSuccessful()) {
            String gameId = ((SdkConfigHolder) config).configuration.getInstanceId();
            tracker.eventLogger.reportTrackingHttpError(
                    response.code(), adUnitId, gameId, this.url, response.message());
        }
        // Closing after a success as well releases the connection so it can be reused.
        response.close();
    }

    @Override
    public final void onFailure(Exception exception) {
        MultiFunctionHolder.logDebug("Failed to send Line Item Tracking Event: " + eventName
                + " adUnitId: " + adUnitId
                + " adNetworkId: " + adNetworkId
                + " eventType: " + eventType.name());
        String gameId = ((SdkConfigHolder) config).configuration.getInstanceId();
        EventTracker.reportFailure(tracker, adUnitId, gameId, this.url, exception);
    }
}
