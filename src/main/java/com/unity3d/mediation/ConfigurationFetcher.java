/*
 * Fetches an ad unit's configuration from the instantiation service and checks it before use.
 * requestConfiguration sends a requested event and calls the service; on IOException it sends a
 * failed event and throws AdException. fetchConfiguration logs the response, requires it to
 * contain an ad unit of the requested format, sends a success event, and converts every failure
 * into a LoadException.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.InstantiationServiceClient;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.tracking.v2.proto.AdUnitEventType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Class to fetch {@link Sdk.ConfigurationResponse}.
 */
public final class ConfigurationFetcher implements ConfigurationProvider {
  public final InstantiationServiceClient configService;
  public final EventTracker tracker;

  public ConfigurationFetcher(InstantiationServiceClient configService, EventTracker tracker) {
    this.configService = configService;
    this.tracker = tracker;
  }

  @Override
  public final Sdk.ConfigurationResponse fetchConfiguration(
      AdUnitRequest adUnitRequest, String sessionId,
      ArrayList eligibleAdapters) throws LoadException {
    try {
      Sdk.ConfigurationResponse response = requestConfiguration(adUnitRequest, eligibleAdapters, sessionId);
      String str = response.toString();
      ((Logger) com.google.firebase.database.core.utilities.MultiFunctionHolder.getInstance().value).finer(str);
      // The unit is read before the presence check but used only after hasAdUnit confirms it.
      Sdk.ConfigurationResponse.AdUnit unit = response.getAdUnit();
      if(!response.hasAdUnit()) {
        throw new AdException("Requested Ad Unit was not found.");
      }
      if(!unit.getAdUnitFormat().equals(adUnitRequest.adUnitFormat)) {
        throw new AdException("Requested Ad Unit has incorrect format.");
      }
      tracker.sendAdUnitEvent(adUnitRequest.adUnitId, AdUnitEventType.AD_UNIT_ACTION_CONFIGURATION_REQUEST_SUCCESS, sessionId);
      return response;
    }
    catch(AdException e) {
      // Connectivity failures and both validation failures arrive as AdException and are all
      // reported as NETWORK_ERROR; e.g. a banner request for a unit configured in another format
      // ends here.
      throw new LoadException(LoadError.NETWORK_ERROR, "Exception raised while retrieving the Ad Unit Configuration: " + e);
    }
    catch(Exception e) {
      // Any other exception, such as a runtime error from the service or the logger, becomes
      // UNKNOWN.
      throw new LoadException(LoadError.UNKNOWN, "Unknown error occurred while making load request in ad unit: " + e);
    }
  }

  public final Sdk.ConfigurationResponse requestConfiguration(AdUnitRequest adUnitRequest, ArrayList eligibleAdapters, String sessionId) throws AdException {
    String adUnitId = adUnitRequest.adUnitId;
    EventTracker eventTracker = tracker;
    try {
      // The requested event goes out before the call, so each attempt is tracked whether it
      // succeeds or fails.
      eventTracker.sendAdUnitEvent(adUnitId, AdUnitEventType.AD_UNIT_ACTION_CONFIGURATION_REQUESTED, sessionId);
      return configService.requestWaterfall(adUnitRequest.adUnitId, adUnitRequest.bundleId, eligibleAdapters, adUnitRequest.consents, adUnitRequest.limitAdTracking);
    } catch(IOException e) {
      eventTracker.sendAdUnitEvent(adUnitId, AdUnitEventType.AD_UNIT_ACTION_CONFIGURATION_REQUEST_FAILED, sessionId);
      throw new AdException("Failed to fetch Ad Unit due to connectivity issues: " + e.getMessage(), e);
    }
  }
}
