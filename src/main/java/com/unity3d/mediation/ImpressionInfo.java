/*
 * Mutable set of fields describing one ad impression, filled in by the show and banner code and
 * converted to ImpressionData when published.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;

import org.json.JSONException;

public final class ImpressionInfo {

    public String adUnitId;
    public String country;
    public String adFormatName;
    public String impressionId;
    public String adSourceInstance;
    public String appVersion;
    public String instanceId;
    public double price;
    public long revenueMicros;
    public String lineItemName;
    public String lineItemId;
    public String currency;
    public String revenueAccuracy;
    public String lineItemPriority;
    public String adSourceName;
    public String adUnitName;
    public String impressionTime;

    /**
     * Returns null when ImpressionData construction throws JSONException, after logging the error;
     * publishers pass that null on as is.
     */
    public final ImpressionData buildImpressionData() {

        ImpressionData impressionData;

        try {
            impressionData = new ImpressionData(this);
        }
        catch (JSONException e) {
            com.google.firebase.database.core.utilities.MultiFunctionHolder.logInfo(e.toString() + e);
            return null;
        }

        return impressionData;

    }

    /**
     * Uses the enum's ordinal, not its constant: ordinals 0, 1 and 2 give REWARDED, INTERSTITIAL
     * and BANNER and any other gives UNKNOWN, so reordering the enum changes the name.
     */
    public final void setFormatName(Enums.AdUnitFormat adFormat) {
        switch(adFormat.ordinal()) {
            case 0:
                adFormatName = "REWARDED";
                break;
            case 1:
                adFormatName = "INTERSTITIAL";
                break;
            case 2:
                adFormatName = "BANNER";
                break;
            default:
                adFormatName = "UNKNOWN";
                break;
        }
    }
}
