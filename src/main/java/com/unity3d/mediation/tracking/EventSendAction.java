/*
 * Serializes one tracking event and starts its asynchronous upload. EventTracker builds it with a
 * filled protobuf builder, the endpoint URL and a kind: 0 for waterfall, 1 for initialization, 2
 * for ad unit and any other value for line item. invoke must receive the event's ResponseCallback
 * as its argument. It builds the message, converts it to bytes and passes them, with the URL and
 * the callback, to the tracker's TrackingHttpClient.sendAsync.
 */
package com.unity3d.mediation.tracking;

import com.google.protobuf.GeneratedMessageLite;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventSendAction implements Function1 {

    /**
     * Must match the builder's concrete type; a mismatch makes the cast in invoke throw
     * ClassCastException before anything is sent.
     */
    public final int kind;
    public final EventTracker tracker;
    public final GeneratedMessageLite.Builder builder;
    public final String url;

    public EventSendAction(EventTracker tracker, GeneratedMessageLite.Builder builder, String url, int kind) {
        this.kind = kind;
        this.tracker = tracker;
        this.builder = builder;
        this.url = url;
    }

    @Override
    public final Object invoke(Object o) {
        byte[] protoEvent;

        switch (kind) {
            case 0: {
                TrackingEvents.WaterfallEvent.Builder wfBuilder = (TrackingEvents.WaterfallEvent.Builder) this.builder;
                ResponseCallback responseCallback = (ResponseCallback) o;
                protoEvent = wfBuilder.build().toByteArray();
                tracker.httpClient.sendAsync(protoEvent, this.url, responseCallback);
                break;
            }
            case 1: {
                TrackingEvents.InitializationEvent.Builder inBuilder = (TrackingEvents.InitializationEvent.Builder) this.builder;
                ResponseCallback responseCallback = (ResponseCallback) o;
                protoEvent = inBuilder.build().toByteArray();
                tracker.httpClient.sendAsync(protoEvent, this.url, responseCallback);
                break;
            }
            case 2: {
                TrackingEvents.AdUnitEvent.Builder auBuilder = (TrackingEvents.AdUnitEvent.Builder) this.builder;
                ResponseCallback responseCallback = (ResponseCallback) o;
                protoEvent = auBuilder.build().toByteArray();
                tracker.httpClient.sendAsync(protoEvent, this.url, responseCallback);
                break;
            }
            default: {
                TrackingEvents.LineItemEvent.Builder liBuilder = (TrackingEvents.LineItemEvent.Builder) this.builder;
                ResponseCallback responseCallback = (ResponseCallback) o;
                protoEvent = liBuilder.build().toByteArray();
                tracker.httpClient.sendAsync(protoEvent, this.url, responseCallback);
                break;
            }
        }

        // Returns Unit as Function1 requires; the outcome of the upload arrives later through the
        // callback.
        return Unit.INSTANCE;
    }
}
