/*
 * Sends diagnostic events for the start of an adapter's initialization, registers header-bidding
 * adapters with the token fetcher, and then starts the adapter. The adapter type is resolved from
 * the network name. A null adapter only produces an adapter-not-found report. Otherwise a
 * parameter map is sent with EVENT_TYPE_ADAPTER_INIT_CALLED, and a header bidder is stored in the
 * fetcher's adapters map. After that, initialize runs with an AdapterInitCallback, which also
 * receives any synchronous failure.
 */
package com.unity3d.mediation;

import com.google.firebase.crashlytics.internal.model.MediationUtils;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.AdNetworkAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType;

import java.util.HashMap;

/**
 * A helper class used to initialize mediation adapters.
 */
public final class AdapterInitializer {
    public final TokenFetcher tokenFetcher;
    public final DiagnosticEventReporter diagnosticEventReporter;

    /**
     * Constructs an AdapterInitializer.
     */
    public AdapterInitializer(DiagnosticEventReporter diagnosticEventReporter, TokenFetcher tokenFetcher) {
        this.diagnosticEventReporter = diagnosticEventReporter;
        this.tokenFetcher = tokenFetcher;
    }

    public final void initializeAdapter(
            Sdk.InitializationResponse.AdapterClass adapterClass,
            UnityAdsAdapter adapter,
            HashMap adapterParams
    ) {
        // Resolved before the null check so that the not-found report can still name the network.
        final MediationAdapter adapterType = MediationUtils.adapterFor(adapterClass.getAdnetworkName());
        final var eventReporter = this.diagnosticEventReporter;
        // A missing adapter ends here: no init event is sent, nothing is registered and no
        // callback is created.
        if (adapter == null) {
            eventReporter.reportAdapterNotFound(
                    AdNetworkAdapter.class,
                    "00000000-0000-0000-0000-000000000000",
                    null,
                    adapterType
            );
            return;
        }
        var usageType = adapterClass.getUsageType();

        // The map is filled with the network info, then USAGE_TYPE only when the usage type is
        // non-null, then the adapter parameters.
        final var eventParams = new HashMap<String, String>();
        DiagnosticEventReporter.addAdNetworkInfo(eventParams, adapterType);
        if (usageType != null) {
            eventParams.put(
                    "USAGE_TYPE",
                    DiagnosticEventReporter.usageTypeToString(usageType)
            );
        }
        DiagnosticEventReporter.addAdapterParameters(eventParams, adapterParams);
        eventReporter.sendDiagnosticEvent(
                TrackingEventType.EVENT_TYPE_ADAPTER_INIT_CALLED,
                "00000000-0000-0000-0000-000000000000",
                null,
                eventParams,
                null
        );

        // Only header bidders go into the token fetcher's map, keyed by the enum name of their
        // network; a null or empty name is skipped.
        if (adapterClass.getUsageType() == Enums.UsageType.HEADER_BIDDER) {
            var networkName = adapter.getAdNetworkName().name();
            if (networkName != null && !networkName.isEmpty()) {
                tokenFetcher.adapters.put(networkName, adapter);
            }
        }

        // The same parameter map and reporter go to the callback that receives the outcome of
        // initialization.
        var adapterInitListener = new AdapterInitCallback(
                adapterParams,
                adapter,
                eventReporter
        );
        // Any Throwable thrown by initialize, Errors included, becomes an init failure with code 1
        // and the throwable's message, which may be null.
        try {
            adapter.initialize(adapterInitListener, adapterParams);
        } catch (Throwable t) {
            adapterInitListener.onInitFailed(1, t.getMessage());
        }
    }
}
