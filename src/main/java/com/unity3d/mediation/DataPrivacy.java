/*
 * Keeps one consent status per privacy law in a private SharedPreferences file, keyed by the law's
 * enum name, and reads them back as a map for each load request.
 */
package com.unity3d.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.mediation.mediationadapter.privacy.ConsentLaw;
import com.unity3d.mediation.mediationadapter.privacy.ConsentStatus;

import java.util.EnumMap;
import java.util.Map;

/** Stores the user's consent per privacy law; the consents go with every request. */
public final class DataPrivacy {
    /**
     * BannerAdView reads its "scrub_pii" flag from this same file.
     */
    static final String PREFERENCES = "unity_mediation_data+privacy";

    private DataPrivacy() {
    }

    public static void userGaveConsent(ConsentLaw law, Context context) {
        store(law, ConsentStatus.GIVEN, context);
    }

    public static void userRefusedConsent(ConsentLaw law, Context context) {
        store(law, ConsentStatus.REFUSED, context);
    }

    /** Every law with a recorded answer; laws never answered are absent. */
    public static Map<ConsentLaw, ConsentStatus> getConsent(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        Map<ConsentLaw, ConsentStatus> consents = new EnumMap<>(ConsentLaw.class);
        for (ConsentLaw law : ConsentLaw.values()) {
            // A missing key means the law was never answered, so it is left out; a stored string
            // that is not a ConsentStatus name makes valueOf throw.
            String status = preferences.getString(law.name(), null);
            if (status != null) {
                consents.put(law, ConsentStatus.valueOf(status));
            }
        }
        return consents;
    }

    private static void store(ConsentLaw law, ConsentStatus status, Context context) {
        // apply() updates the in-memory preferences at once and writes to disk later; a second
        // answer for the same law overwrites the first.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(law.name(), status.name()).apply();
    }
}
