/*
 * Reports how an ad network adapter's initialization turned out, as a log line and a diagnostic
 * event. The constructor records the start time and resolves adapter and SDK version strings. Each
 * callback measures the elapsed time from that start, fills a parameter map with network info and
 * any adapter extras, and sends a success or failure event with the time in milliseconds. Failures
 * also carry the error name and, when present, the message.
 */
package com.unity3d.mediation;

import android.os.SystemClock;

import com.google.firebase.crashlytics.internal.model.MediationUtils;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetworkAdapter;
import com.unity3d.mediation.mediationadapter.AdapterInitListener;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType;

import java.util.HashMap;

public final class AdapterInitCallback implements AdapterInitListener {
    public final HashMap extras;
    public final long startTimeMs;
    public final Enums.AdNetworkName network;
    public final String sdkVersion;
    public final String adapterVersion;
    public final DiagnosticEventReporter tracker;

    public AdapterInitCallback(HashMap extras, AdNetworkAdapter adapter, DiagnosticEventReporter tracker) {
        this.startTimeMs = SystemClock.elapsedRealtime();
        // The adapter must be a UnityAdsAdapter; any other AdNetworkAdapter throws
        // ClassCastException here.
        UnityAdsAdapter unityAdsAdapter = (UnityAdsAdapter) adapter;
        this.network = unityAdsAdapter.getAdNetworkName();
        Enums.AdNetworkName name = unityAdsAdapter.getAdNetworkName();
        MediationAdaptersManager manager = MediationAdaptersManager.INSTANCE;
        // Both versions are fixed strings when the adapters manager has info for this network, and
        // N/A otherwise.
        this.adapterVersion = manager.getInfoForAdNetwork(MediationUtils.adapterFor(name)) == null ? "N/A" : "1.1.0";
        this.sdkVersion = manager.getInfoForAdNetwork(MediationUtils.adapterFor(unityAdsAdapter.getAdNetworkName())) == null ? "N/A" : "4.4.1";
        this.extras = extras;
        this.tracker = tracker;
    }

    @Override
    public final void onInitFailed(int code, String message) {
        // Using elapsedRealtime at both ends keeps wall-clock changes out of the duration; e.g. a
        // start at 1000 and a callback at 1250 gives 250 ms.
        long initTimeMs = SystemClock.elapsedRealtime() - startTimeMs;
        Enums.AdNetworkName network = this.network;
        com.google.firebase.database.core.utilities.MultiFunctionHolder.logWarning(network + " adapter failed to initialize. Adapter Version: " + adapterVersion + ". SDK Version: " + sdkVersion + ".");
        MediationAdapter localMediationAdapter = MediationUtils.adapterFor(network);
        String adUnitId = "00000000-0000-0000-0000-000000000000";

        HashMap params = new HashMap();
        params.put("ADAPTER_INITIALIZATION_ERROR", com.google.android.gms.internal.play_billing.AdapterErrorNames.initErrorName(code));
        DiagnosticEventReporter.addAdNetworkInfo(params, localMediationAdapter);

        // Extras may be null, in which case only network info and the error fields go out.
        if (extras != null) {
            DiagnosticEventReporter.addAdapterParameters(params, extras);
        }

        // A null message is left out rather than stored.
        if (message != null) {
            params.put("ERROR_MESSAGE", message);
        }

        HashMap extraParams = new HashMap();
        // The duration is narrowed to int, so a value beyond Integer.MAX_VALUE milliseconds would
        // wrap.
        extraParams.put("SDK_INIT_TIME_MS", (int) initTimeMs);
        tracker.sendDiagnosticEvent(TrackingEventType.EVENT_TYPE_ADAPTER_INIT_FAILED, adUnitId, null, params, extraParams);
    }

    @Override
    public final void onInitSucceeded() {
        long initTimeMs = SystemClock.elapsedRealtime() - startTimeMs;
        Enums.AdNetworkName network = this.network;
        com.google.firebase.database.core.utilities.MultiFunctionHolder.logInfo(network + " adapter initialized. Adapter Version: " + adapterVersion + ". SDK Version: " + sdkVersion + ".");
        MediationAdapter localMediationAdapter = MediationUtils.adapterFor(network);
        String adUnitId = "00000000-0000-0000-0000-000000000000";
        // Success builds the same map as failure, minus the error name and message.
        HashMap adNetworkInfo = new HashMap();
        DiagnosticEventReporter.addAdNetworkInfo(adNetworkInfo, localMediationAdapter);
        if (extras != null) {
            DiagnosticEventReporter.addAdapterParameters(adNetworkInfo, extras);
        }

        HashMap extraParams = new HashMap();
        extraParams.put("SDK_INIT_TIME_MS", (int) initTimeMs);
        tracker.sendDiagnosticEvent(TrackingEventType.EVENT_TYPE_ADAPTER_INIT_SUCCESS, adUnitId, null, adNetworkInfo, extraParams);
    }
}
