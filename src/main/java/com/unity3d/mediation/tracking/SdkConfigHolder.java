/*
 * Wraps an SDK configuration response, from which tracking reads the instance, waterfall, A/B
 * variant and config ids.
 */
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

public final class SdkConfigHolder implements ConfigHolder {
    public final Sdk.ConfigurationResponse configuration;

    public SdkConfigHolder(Sdk.ConfigurationResponse configuration) {
        this.configuration = configuration;
    }
}
