/*
 * Runs one ad unit load step, chosen by action. Action 0 forwards to BannerAdView.loadAd, with the
 * payload as a String and the timestamp. Any other action loads a BaseAdUnit: it fetches tokens,
 * builds an AdUnitRequest, fetches the configuration, builds the waterfall, stores an
 * SdkConfigHolder in trackingRef, and hands everything to the waterfall client with a
 * LoadResultHandler that reports back to the AdLoadListener. A failure at any step resets the
 * state to UNLOADED and reports through reportLoadFailure.
 */
package com.unity3d.mediation;

import android.content.Context;

import com.unity3d.mediation.ad.AdLoadListener;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.SdkConfigHolder;
import com.unity3d.mediation.waterfallservice.Waterfall;

import java.util.ArrayList;

/** Runnable for the ad unit initializer. */
public final class LoadTaskRunnable implements Runnable {

    public final int action;
    public final Object target;
    public final Object payload;
    /**
     * Passed unchanged to loadWaterfall and to reportLoadFailure, so both receive the time the
     * caller supplied rather than the time this runs.
     */
    public final long timestampMillis;

    public LoadTaskRunnable(
            Object target, Object payload, long timestampMs, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
        this.timestampMillis = timestampMs;
    }

    @Override
    public final void run() {
        switch (action) {
            default:
                BaseAdUnit baseAdUnit = (BaseAdUnit) target;
                AdLoadListener adLoadListener = (AdLoadListener) payload;
                long timestampMillis = this.timestampMillis;

                try {
                    // Fetch tokens for the configuration request.
                    HeaderBiddingTokenProvider tokenFetcher = baseAdUnit.tokenFetcher;
                    String adUnitId = baseAdUnit.adUnitId;
                    baseAdUnit.config.ordinal();
                    // The tokens go into fetchConfiguration below. The request built next reads
                    // consent and the scrub_pii preference on every load, with scrub_pii false if
                    // it was never stored, so a change takes effect on the next load.
                    ArrayList<String> tokens  = tokenFetcher
                            .fetchTokens(adUnitId);

                    // Fetch configuration for the ad unit with the given tokens
                    AdUnitRequest sessionInfo =
                            new AdUnitRequest(
                                    baseAdUnit.config,
                                    baseAdUnit.adUnitId,
                                    baseAdUnit.packageName,
                                    DataPrivacy.getConsent(baseAdUnit.activity),
                                    baseAdUnit.activity
                                            .getSharedPreferences(
                                                    DataPrivacy.PREFERENCES, Context.MODE_PRIVATE)
                                            .getBoolean(
                                                    "scrub_pii",
                                                    false),
                                    null, baseAdUnit.createWaterfall());
                    ConfigurationProvider configProvider = baseAdUnit.configurationProvider;
                    String sessionId = baseAdUnit.sessionIdRef.get();

                    Sdk.ConfigurationResponse configResponse =
                            configProvider
                                    .fetchConfiguration(sessionInfo, sessionId, tokens);

                    // Update the ad-unit instance for tracking and waterfall.
                    Waterfall waterfall = new WaterfallBuilder(configResponse).buildWaterfall();
                    // The holder is stored in trackingRef before loadWaterfall is called, so it is
                    // already set when the load starts.
                    SdkConfigHolder configHolder = new SdkConfigHolder(configResponse);
                    baseAdUnit.trackingRef.set(configHolder);
                    WaterfallClient loader = baseAdUnit.waterfallClient;
                    LoadResultHandler loadHandler =
                            new LoadResultHandler(baseAdUnit, configResponse, adLoadListener);
                    String sessionId1 = baseAdUnit.sessionIdRef.get();
                    ((com.google.firebase.database.android.MultiRoleHolder) loader).loadWaterfall(
                            waterfall,
                            loadHandler,
                            sessionInfo,
                            configHolder,
                            sessionId1,
                            timestampMillis, 1);
                } catch (LoadException loadException) {
                    // A LoadException keeps its own LoadError, and any other Throwable becomes
                    // UNKNOWN; in both cases the state is reset to UNLOADED before the failure is
                    // reported.
                    baseAdUnit.adStateTracker.setState(AdState.UNLOADED);
                    baseAdUnit.reportLoadFailure(
                            timestampMillis, loadException.loadError, loadException, adLoadListener);
                } catch (Throwable throwable) {
                    baseAdUnit.adStateTracker.setState(AdState.UNLOADED);
                    baseAdUnit.reporter.report(throwable);
                    // Any other Throwable is reported as UNKNOWN and is also handed to
                    // the reporter.
                    baseAdUnit.reportLoadFailure(
                            timestampMillis, LoadError.UNKNOWN, throwable, adLoadListener);
                }
                break;
            case 0:
                // Action 0 skips all of the steps above and lets BannerAdView run its own load.
                BannerAdView.loadAd((BannerAdView) target, (String) payload, this.timestampMillis);
                break;
        }
    }
}
