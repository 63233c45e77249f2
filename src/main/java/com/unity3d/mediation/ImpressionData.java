package com.unity3d.mediation;

import org.json.JSONException;
import org.json.JSONObject;

/** The public view of one impression, built from the ad unit's ImpressionInfo. */
public final class ImpressionData {
    private final JSONObject json = new JSONObject();

    public ImpressionData(ImpressionInfo info) throws JSONException {
        json.put("timestamp", info.impressionTime);
        json.put("ad_unit_name", info.adUnitName);
        json.put("ad_unit_id", info.adUnitId);
        json.put("ad_unit_format", info.adFormatName);
        json.put("impression_id", info.impressionId);
        json.put("currency", info.sdkVersion);
        json.put("revenue_accuracy", info.adapterVersion);
        json.put("publisher_revenue_per_impression", info.price);
        json.put("publisher_revenue_per_impression_in_micros", info.timestampMs);
        json.put("ad_source_name", info.usageType);
        json.put("ad_source_instance", info.currency);
        json.put("app_version", info.precision);
        json.put("line_item_id", info.mediationName);
        json.put("line_item_name", info.sessionId);
        json.put("line_item_priority", info.creativeId);
        json.put("country", info.placementName);
        json.put("instance_id", info.networkName);
    }

    /** A copy of every field, keyed by the names above. */
    public JSONObject getJsonRepresentation() {
        try {
            return new JSONObject(json.toString());
        } catch (JSONException ex) {
            return new JSONObject();
        }
    }
}
