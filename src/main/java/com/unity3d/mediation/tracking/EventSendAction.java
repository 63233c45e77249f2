package com.unity3d.mediation.tracking;

import com.google.protobuf.GeneratedMessageLite;
import com.unity3d.mediation.tracking.v2.proto.AdUnitEventBuilder;
import com.unity3d.mediation.tracking.v2.proto.InitializationEventBuilder;
import com.unity3d.mediation.tracking.v2.proto.LineItemEventBuilder;
import com.unity3d.mediation.tracking.v2.proto.WaterfallEventBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Deferred send of one event. kind selects the builder type (0 waterfall, 1 initialization, 2 ad
 * unit, anything else line item), and the builder must match it or invoke throws
 * ClassCastException.
 */
public final class EventSendAction implements Function1 {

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

    /**
     * The argument must be a ResponseCallback. The message is built from the builder on every
     * call, so each invocation sends whatever the builder holds then, including the same event id.
     */
    @Override
    public final Object invoke(Object o) {
        byte[] protoEvent;

        switch (kind) {
            case 0: {
                WaterfallEventBuilder wfBuilder = (WaterfallEventBuilder) this.builder;
                ResponseCallback responseCallback = (ResponseCallback) o;
                protoEvent = wfBuilder.build().toByteArray();
                tracker.httpClient.sendAsync(protoEvent, this.url, responseCallback);
                break;
            }
            case 1: {
                InitializationEventBuilder inBuilder = (InitializationEventBuilder) this.builder;
                ResponseCallback responseCallback = (ResponseCallback) o;
                protoEvent = inBuilder.build().toByteArray();
                tracker.httpClient.sendAsync(protoEvent, this.url, responseCallback);
                break;
            }
            case 2: {
                AdUnitEventBuilder auBuilder = (AdUnitEventBuilder) this.builder;
                ResponseCallback responseCallback = (ResponseCallback) o;
                protoEvent = auBuilder.build().toByteArray();
                tracker.httpClient.sendAsync(protoEvent, this.url, responseCallback);
                break;
            }
            default: {
                LineItemEventBuilder liBuilder = (LineItemEventBuilder) this.builder;
                ResponseCallback responseCallback = (ResponseCallback) o;
                protoEvent = liBuilder.build().toByteArray();
                tracker.httpClient.sendAsync(protoEvent, this.url, responseCallback);
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
