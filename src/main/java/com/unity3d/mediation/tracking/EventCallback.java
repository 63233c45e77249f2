/*
 * Reports the result of sending an app or ad unit tracking event. EventTracker creates one per
 * send, with kind 0 for ad unit events and kind 1 for initialization events, and gives it to the
 * retry manager with the matching EventSendAction. When the HTTP client finishes, onResponse logs
 * the event, reports any non-2xx status to the tracker's diagnostic reporter and closes the
 * response. onFailure logs the event and reports the exception with status 0 through
 * EventTracker.reportFailure.
 */
package com.unity3d.mediation.tracking;

import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.unity3d.mediation.tracking.v2.proto.AdUnitEventType;
import com.unity3d.mediation.tracking.v2.proto.AppEventType;
import okhttp3.Response;

public final class EventCallback implements ResponseCallback{
    public final EventTracker tracker;
    public final String id;
    /**
     * Holds either an AdUnitEventType or an AppEventType, and kind decides which; if the two
     * disagree, the casts in both callbacks throw ClassCastException.
     */
    public final Enum eventType;
    public final String url;
    /**
     * 0 selects the ad unit path, where id is an ad unit id; any other value selects the app path,
     * where id is the app id.
     */
    public final int kind;

    public EventCallback(
            EventTracker tracker,
            String id,
            Enum eventType,
            String url,
            int kind
    ) {
        this.kind = kind;
        this.tracker = tracker;
        this.id = id;
        this.eventType = eventType;
        this.url = url;
    }

    @Override
    public final void onResponse(Response response) {
        switch (this.kind) {
            case 0:
                MultiFunctionHolder.logDebug("Ad Unit Tracking Event with adUnitId: " + id
                        + ", eventType: " + ((AdUnitEventType) eventType).name());
                // isSuccessful is true only for codes 200 to 299, so a 404, for example, is
                // reported with its code and message; the ad unit id is passed together with a
                // constant all-zero UUID string.
                if (!response.isSuccessful()) {
                    tracker.eventLogger.reportTrackingHttpError(response.code(),
                            id,
                            "00000000-0000-0000-0000-000000000000",
                            this.url,
                            response.message());
                }
                break;
            default:
                MultiFunctionHolder.logDebug("App Tracking Event with appId: " + id
                        + ", eventType: " + ((AppEventType) eventType).name());
                // The app path passes the all-zero UUID string for both ids, so the app id appears
                // only in the debug log.
                if (!response.isSuccessful()) {
                    tracker.eventLogger.reportTrackingHttpError(response.code(),
                            "00000000-0000-0000-0000-000000000000",
                            "00000000-0000-0000-0000-000000000000",
                            this.url,
                            response.message());
                }
                break;
        }
        // Closing releases the response body and its connection whether or not an error was
        // reported.
        response.close();
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            case 0:
                MultiFunctionHolder.logDebug("Failed to send Ad Unit Tracking Event with adUnitId: " + id
                        + ", eventType: " + ((AdUnitEventType) eventType).name());
                // No HTTP response exists here, so reportFailure records status 0 with the
                // exception text, keyed like the response path.
                EventTracker.reportFailure(tracker, id, "00000000-0000-0000-0000-000000000000", this.url, exception);
                break;
            default:
                MultiFunctionHolder.logDebug("Failed to send App Tracking Event with appId: " + id
                        + ", eventType: " + ((AppEventType) eventType).name());
                EventTracker.reportFailure(tracker, "00000000-0000-0000-0000-000000000000","00000000-0000-0000-0000-000000000000", this.url, exception);
                break;
        }
    }
}
