/*
 * Gathers a line item's fields by plain assignment for the LineItem constructor, which copies
 * them. Unset references stay null and unset numbers stay 0.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;

import java.util.HashMap;

/** Mutable fields of a line item while it is being built. */
public final class LineItemBuilder {
    public String lineItemId;
    public MediationAdapter adapter;
    public HashMap<String, String> itemParameters;
    public String currency;
    public String lineItemName;
    public Enums.UsageType usageType;
    public long loadTimeoutMillis;
    public long pubRevMicros;
    public Enums.PubRevAccuracy accuracy;
    public Enums.LineItemPriorityType priorityType;
}
