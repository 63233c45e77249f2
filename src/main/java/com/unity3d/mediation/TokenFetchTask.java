/*
 * Carries one adapter's token request for TokenFetcher: the shared token map, the shared latch,
 * the request id, start time and a prebuilt error prefix. reportResult turns a failure reason into
 * a header bidding token error report and then counts the latch down, which lets fetchTokens stop
 * waiting early once every adapter has reported.
 */
package com.unity3d.mediation;

import com.google.firebase.crashlytics.internal.model.MediationUtils;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class TokenFetchTask {
    public final Enums.AdNetworkName adNetworkName;
    public final UnityAdsAdapter adapter;
    public final ConcurrentHashMap tokenMap;
    public final TokenFetcher tokenFetcher;
    public final String errorMessage;
    public final Map.Entry entry;
    public final long startTime;
    public final CountDownLatch latch;
    public final String requestId;

    public TokenFetchTask(TokenFetcher tokenFetcher, ConcurrentHashMap concurrentHashMap, Map.Entry entry, String requestId, Enums.AdNetworkName adNetworkName, long startTime, UnityAdsAdapter unityAdsAdapter, String errorMessage, CountDownLatch countDownLatch) {
        this.tokenFetcher = tokenFetcher;
        this.tokenMap = concurrentHashMap;
        this.entry = entry;
        this.requestId = requestId;
        this.adNetworkName = adNetworkName;
        this.startTime = startTime;
        this.adapter = unityAdsAdapter;
        this.errorMessage = errorMessage;
        this.latch = countDownLatch;
    }

    /**
     * Example: prefix P, reason R and 42 ms elapsed give the message "P R Whole token fetch
     * operation took 42 ms."; the elapsed value is also sent on its own.
     */
    public final void reportResult(int i, String reason) {
        long elapsed = MediationUtils.elapsedSince(this.startTime);
        StringBuilder builder = new StringBuilder();
        builder.append(this.errorMessage).append(" ").append(reason).append(" Whole token fetch operation took ");
        String message = builder.append(elapsed).append(" ms.").toString();
        DiagnosticEventReporter diagnosticEventReporter = this.tokenFetcher.tracker;
        // The network comes from the entry's adapter and the state from adapter; fetchTokens
        // passes the same object for both.
        MediationAdapter network = MediationUtils.adapterFor(((UnityAdsAdapter) this.entry.getValue()).getAdNetworkName());
        UnityAdsAdapter unityAdsAdapter = this.adapter;
        diagnosticEventReporter.reportHeaderBiddingTokenError(this.requestId, network, unityAdsAdapter.state.get(), i, message, elapsed);
        this.latch.countDown();
    }
}
