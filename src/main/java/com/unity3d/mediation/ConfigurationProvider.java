package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import java.util.ArrayList;

/** Fetches the configuration (waterfall) of an ad unit. */
public interface ConfigurationProvider {
    Sdk.ConfigurationResponse fetchConfiguration(AdUnitRequest adUnitRequest, String sessionId, ArrayList eligibleAdapters) throws LoadException;
}
