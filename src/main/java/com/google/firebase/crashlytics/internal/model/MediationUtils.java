package com.google.firebase.crashlytics.internal.model;

import android.os.SystemClock;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;

/** Static helpers of the SDK: elapsed time, event timestamps and the adapter of an ad network. */
public final class MediationUtils {
    private MediationUtils() {}

    /** Milliseconds since start, a SystemClock.elapsedRealtime() stamp. */
    public static long elapsedSince(long start) {
        return SystemClock.elapsedRealtime() - start;
    }

    /** The event timestamp: now, in epoch milliseconds. */
    public static long timestamp() {
        return System.currentTimeMillis();
    }

    /** The adapter of the same name as the ad network; any other network maps to UNKNOWN. */
    public static MediationAdapter adapterFor(Enums.AdNetworkName adNetworkName) {
        try {
            return MediationAdapter.valueOf(adNetworkName.name());
        } catch (IllegalArgumentException ex) {
            return MediationAdapter.UNKNOWN;
        }
    }
}
