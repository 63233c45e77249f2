// Stand-in for Crashlytics' Settings: the parsed settings values.
package com.google.firebase.crashlytics.internal.settings;

import androidx.work.o;
import com.google.android.gms.games.internal.l;

/**
 * Lacks the public Settings class's isExpired check against expiresAtMillis.
 */
public class a {
    public final long expiresAtMillis;
    public final o sessionData;
    public final l featureFlagData;
    public final double onDemandUploadRatePerMinute;
    public final double onDemandBackoffBase;
    public final int onDemandBackoffStepDurationSeconds;

    public a(long expiresAtMillis, o sessionData, l featureFlagData, double uploadRate, double backoffBase, int backoffStep) {
        this.expiresAtMillis = expiresAtMillis;
        this.sessionData = sessionData;
        this.featureFlagData = featureFlagData;
        this.onDemandUploadRatePerMinute = uploadRate;
        this.onDemandBackoffBase = backoffBase;
        this.onDemandBackoffStepDurationSeconds = backoffStep;
    }
}
