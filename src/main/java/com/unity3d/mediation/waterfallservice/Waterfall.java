package com.unity3d.mediation.waterfallservice;

import java.util.List;

/** The ordered line items of one ad unit configuration. */
public final class Waterfall {
    public String waterfallId;
    public List<LineItem> lineItems;
}
