/*
 * Holds a line item built from a LineItemBuilder. The constructor copies each of the builder's ten
 * fields, so later assignments on the builder don't reach a built item, but itemParameters stays
 * the same map object.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;

import java.util.HashMap;

/** One ad network entry of a waterfall, tried in order. */
public final class LineItem {
    public final String lineItemId;
    public final MediationAdapter adapter;
    /**
     * This is the builder's map, not a copy.
     */
    public final HashMap<String, String> itemParameters;
    public final String currency;
    public final String lineItemName;
    public final Enums.UsageType usageType;
    public final long loadTimeoutMillis;
    public final long pubRevMicros;
    public final Enums.PubRevAccuracy accuracy;
    public final Enums.LineItemPriorityType priorityType;

    /**
     * No field is checked: nulls and zeros in the builder carry over unchanged.
     */
    public LineItem(LineItemBuilder builder) {
        this.lineItemId = builder.lineItemId;
        this.adapter = builder.adapter;
        this.itemParameters = builder.itemParameters;
        this.currency = builder.currency;
        this.lineItemName = builder.lineItemName;
        this.usageType = builder.usageType;
        this.loadTimeoutMillis = builder.loadTimeoutMillis;
        this.pubRevMicros = builder.pubRevMicros;
        this.accuracy = builder.accuracy;
        this.priorityType = builder.priorityType;
    }
}
