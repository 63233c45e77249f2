/*
 * Defers a call to BannerAdView.loadWaterfall with a fixed waterfall, configuration, request,
 * tracking holder and timeout. Code 0 treats target as the BannerAdView itself, and any other code
 * treats it as a BannerRequestHolder and uses its adView. BannerLoadStepRunnable builds this class
 * both ways as the runnable of a DelayedTask, so that when the timeout expires the same waterfall
 * loads again with the same arguments.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.waterfallservice.Waterfall;

public final class BannerLoadRunnable implements Runnable {

    public final int action;
    public final Object target;
    public final Waterfall waterfall;
    /**
     * Passed unchanged to loadWaterfall; it is also the delay after which BannerLoadStepRunnable
     * schedules this task.
     */
    public final long loadTimeoutMillis;
    public final Sdk.ConfigurationResponse configResponse;
    public final AdUnitRequest adUnitRequest;
    public final ConfigHolder configHolder;

    public BannerLoadRunnable(
            Object target,
            Waterfall waterfall,
            Sdk.ConfigurationResponse configResponse,
            AdUnitRequest adUnitRequest,
            ConfigHolder configHolder,
            long loadTimeout,
            int action) {
        this.action = action;
        this.target = target;
        this.waterfall = waterfall;
        this.configResponse = configResponse;
        this.adUnitRequest = adUnitRequest;
        this.configHolder = configHolder;
        this.loadTimeoutMillis = loadTimeout;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ((BannerAdView) target).loadWaterfall(
                        this.waterfall,
                        this.configResponse,
                        this.adUnitRequest,
                        this.configHolder,
                        this.loadTimeoutMillis);
                break;

            default:
                ((BannerRequestHolder) target).adView.loadWaterfall(
                        this.waterfall,
                        this.configResponse,
                        this.adUnitRequest,
                        this.configHolder,
                        this.loadTimeoutMillis);
                break;
        }
    }
}
