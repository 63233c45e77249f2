/*
 * Snapshots an ImpressionInfo into a JSONObject under fixed snake_case keys when it is built;
 * getJsonRepresentation hands out a fresh copy, so callers cannot change the stored one.
 */
package com.unity3d.mediation;

import org.json.JSONException;
import org.json.JSONObject;

/** The public view of one impression, built from the ad unit's ImpressionInfo. */
public final class ImpressionData {
    private final JSONObject json = new JSONObject();

    /**
     * JSONObject.put with a null value removes the key, so fields null in the info are absent from
     * the JSON.
     */
    public ImpressionData(ImpressionInfo info) throws JSONException {
        json.put("timestamp", info.impressionTime);
        json.put("ad_unit_name", info.adUnitName);
        json.put("ad_unit_id", info.adUnitId);
        json.put("ad_unit_format", info.adFormatName);
        json.put("impression_id", info.impressionId);
        json.put("currency", info.currency);
        json.put("revenue_accuracy", info.revenueAccuracy);
        json.put("publisher_revenue_per_impression", info.price);
        json.put("publisher_revenue_per_impression_in_micros", info.revenueMicros);
        json.put("ad_source_name", info.adSourceName);
        json.put("ad_source_instance", info.adSourceInstance);
        json.put("app_version", info.appVersion);
        json.put("line_item_id", info.lineItemId);
        json.put("line_item_name", info.lineItemName);
        json.put("line_item_priority", info.lineItemPriority);
        json.put("country", info.country);
        json.put("instance_id", info.instanceId);
    }

    /** A copy of every field, keyed by the names above. */
    public JSONObject getJsonRepresentation() {
        // Round-tripping through the string makes an independent copy; if that parse fails,
        // callers get an empty object instead of an exception.
        try {
            return new JSONObject(json.toString());
        } catch (JSONException ex) {
            return new JSONObject();
        }
    }
}
