/*
 * Gathers header bidding tokens from the registered adapters for one request id. fetchTokens gives
 * each adapter a TokenFetchTask that shares one ConcurrentHashMap and one CountDownLatch sized to
 * the adapter count, schedules a TokenTimeoutTask on a new Timer, and asks UnityAds for a token
 * through a callback holding the same flag, task and timer. It then waits on the latch for at most
 * timeoutMillis and turns whatever entries the map holds into HeaderBiddingTokenInfo, so adapters
 * without an entry are simply missing from the result.
 */
package com.unity3d.mediation;

import android.os.SystemClock;

import com.google.firebase.crashlytics.internal.model.MediationUtils;
import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.instantiationservice.HeaderBiddingTokenInfo;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TokenFetcher implements HeaderBiddingTokenProvider {
    /**
     * Keys must match the keys placed in the token map, because fetchTokens looks each token's
     * adapter up here by that key.
     */
    public final HashMap adapters = new HashMap();
    /**
     * One value bounds both each adapter's timer and the overall latch wait, so the default of 100
     * ms caps the wait at 100 ms.
     */
    public long timeoutMillis = 100;
    public final DiagnosticEventReporter tracker;

    public TokenFetcher(DiagnosticEventReporter diagnosticEventReporter) {
        this.tracker = diagnosticEventReporter;
    }

    // Requests a token from every adapter at once and waits up to timeoutMillis for the results.
    public final ArrayList fetchTokens(String requestId) {
        ArrayList arrayList = new ArrayList();
        HashMap hashMap = this.adapters;
        // No adapters means an empty list, with no latch, timers or token requests.
        if (hashMap.isEmpty()) {
            return arrayList;
        }
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        CountDownLatch countDownLatch = new CountDownLatch(hashMap.size());
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            UnityAdsAdapter value = (UnityAdsAdapter) entry.getValue();
            Enums.AdNetworkName adNetworkName = value.getAdNetworkName();
            long startTime = SystemClock.elapsedRealtime();
            StringBuilder sb = new StringBuilder("Unable to retrieve header bidding token for ad network: ");
            sb.append(adNetworkName);
            sb.append(", adapterVersion: ");
            MediationAdaptersManager mediationAdaptersManager = MediationAdaptersManager.INSTANCE;
            // Versions read "N/A" when no adapter info is registered for the network, otherwise
            // fixed version strings.
            sb.append(mediationAdaptersManager.getInfoForAdNetwork(MediationUtils.adapterFor(adNetworkName)) == null ? "N/A" : "1.1.0");
            sb.append(", sdkVersion: ");
            sb.append(mediationAdaptersManager.getInfoForAdNetwork(MediationUtils.adapterFor(adNetworkName)) == null ? "N/A" : "4.4.1");
            sb.append(", adapterInitializationState: ");
            sb.append(value.state.get().name());
            sb.append(", due to:");
            TokenFetchTask tokenFetchTask = new TokenFetchTask(this, concurrentHashMap, entry, requestId, adNetworkName, startTime, value, sb.toString(), countDownLatch);
            long timeout = this.timeoutMillis;
            // The timeout task and the token callback share this flag.
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            Timer timer = new Timer();
            timer.schedule(new TokenTimeoutTask(atomicBoolean, tokenFetchTask, timeout), timeout);
            com.google.firebase.database.android.MultiRoleHolder tokenCallback = new com.google.firebase.database.android.MultiRoleHolder(atomicBoolean, tokenFetchTask, timer, 9);
            // Every adapter entry requests its token through UnityAds.getToken, whatever its
            // network.
            UnityAds.getToken(new androidx.credentials.playservices.b(tokenCallback, 21));
        }
        try {
            // Returns when the latch hits zero or the timeout passes; on interrupt the flag is
            // restored and the tokens gathered so far are still returned.
            countDownLatch.await(this.timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Map.Entry tokenEntry : (Set<Map.Entry>) concurrentHashMap.entrySet()) {
            UnityAdsAdapter unityAdsAdapter = (UnityAdsAdapter) hashMap.get(tokenEntry.getKey());
            Enums.AdNetworkName adNetworkName2 = unityAdsAdapter.getAdNetworkName();
            String token = (String) concurrentHashMap.get(tokenEntry.getKey());
            HashMap configParams = unityAdsAdapter.configParams;
            Enums.AdNetworkName adNetworkName3 = unityAdsAdapter.getAdNetworkName();
            MediationAdaptersManager mediationAdaptersManager2 = MediationAdaptersManager.INSTANCE;
            String sdkVersion = "N/A";
            String adapterVersion = mediationAdaptersManager2.getInfoForAdNetwork(MediationUtils.adapterFor(adNetworkName3)) == null ? "N/A" : "1.1.0";
            if (mediationAdaptersManager2.getInfoForAdNetwork(MediationUtils.adapterFor(unityAdsAdapter.getAdNetworkName())) != null) {
                sdkVersion = "4.4.1";
            }
            arrayList.add(new HeaderBiddingTokenInfo(adNetworkName2, token, configParams, adapterVersion, sdkVersion));
        }
        return arrayList;
    }
}
