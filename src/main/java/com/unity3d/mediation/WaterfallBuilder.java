/*
 * Turns a ConfigurationResponse into a Waterfall that holds the ad unit's waterfall id and one
 * LineItem for each configured line item, in configuration order. buildWaterfall replaces
 * waterfallState on each call, puts the id in its primary and the line items in its secondary
 * list, then copies both into a new Waterfall.
 */
package com.unity3d.mediation;

import com.google.firebase.crashlytics.internal.model.MediationUtils;
import com.google.firebase.iid.PersistenceStore;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.waterfallservice.LineItem;
import com.unity3d.mediation.waterfallservice.LineItemBuilder;
import com.unity3d.mediation.waterfallservice.Waterfall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Builder class for {@link Waterfall}. */
public final class WaterfallBuilder {

  public final Sdk.ConfigurationResponse configResponse;
  /**
   * Holds the waterfall id in primary and the line items in secondary from the latest build.
   */
  public PersistenceStore waterfallState;

  /** Construct a {@link WaterfallBuilder} using the {@link Sdk.ConfigurationResponse}. */
  public WaterfallBuilder(Sdk.ConfigurationResponse configResponse) {
    this.configResponse = configResponse;
    waterfallState = new PersistenceStore(14);
  }

  /** Build a {@link Waterfall} using the originating {@link Sdk.ConfigurationResponse}. */
  public final Waterfall buildWaterfall() {
    waterfallState = new PersistenceStore(14);
    Sdk.ConfigurationResponse.Waterfall configWaterfall = configResponse.getAdUnit().getWaterfall();
    // If the ad unit has no waterfall, the id is null. buildLineItems separately returns an empty
    // list when the response has no ad unit.
    waterfallState.primary = configResponse.getAdUnit().hasWaterfall() ? configWaterfall.getWaterfallId() : null;
    ((ArrayList) waterfallState.secondary).addAll(WaterfallBuilder.buildLineItems(configResponse));

    Waterfall waterfall = new Waterfall();
    waterfall.waterfallId = (String) waterfallState.primary;
    // The items are copied into a new list, so the returned Waterfall does not share its list with
    // waterfallState.
    waterfall.lineItems =
        new ArrayList<LineItem>((List<LineItem>) waterfallState.secondary);
    return waterfall;
  }

  private static List<LineItem> buildLineItems(Sdk.ConfigurationResponse configResponse) {
    List<LineItem> items = new ArrayList<>();
    if (!configResponse.hasAdUnit()) {
      return items;
    }
    
    for (Sdk.ConfigurationResponse.LineItem lineItem :
        configResponse.getAdUnit().getWaterfall().getLineItemsList()) {
      // Defaults are set first, then each field is overwritten from the configuration line item.
      LineItemBuilder builder = new LineItemBuilder();
      builder.lineItemId = "";
      builder.adapter = MediationAdapter.UNKNOWN;
      builder.itemParameters = new HashMap<>();
      builder.currency = "";
      builder.lineItemName = "";
      builder.usageType = Enums.UsageType.UNKNOWN_USAGE_TYPE;
      builder.loadTimeoutMillis = 30000L;

      builder.lineItemId = lineItem.getLineItemId();
      builder.adapter = MediationUtils.adapterFor(lineItem.getAdNetwork());

      lineItem.getPubRev();

      // The revenue stays in micros; LoadResultHandler divides it by 1000000 for the price, so
      // 2500000 becomes 2.5.
      builder.pubRevMicros = lineItem.getPubRevPerImpressionInMicros();
      builder.currency = lineItem.getPubRevCurrency();
      builder.accuracy = lineItem.getPubRevAccuracy();
      builder.lineItemName = lineItem.getLineItemName();
      builder.priorityType = lineItem.getLineItemPriorityType();
      builder.usageType = lineItem.getLineItemUsageType();

      // The configured parameters are copied into the builder's own HashMap.
      builder.itemParameters.putAll(lineItem.getItemParametersMap());

      // Fall back to the default timeout when none is configured.
      long realLoadTimeoutInMs = lineItem.getLoadTimeoutInMilliseconds();
      // A protobuf getter returns 0 when the field is unset, so 0 means no timeout was configured
      // and becomes 30000; 5000, for example, stays 5000.
      if (realLoadTimeoutInMs != 0L) {
        builder.loadTimeoutMillis = realLoadTimeoutInMs;
      } else {
        builder.loadTimeoutMillis = 30000L;
      }

      items.add(
        new LineItem(builder));
    }
    return items;
  }
}
