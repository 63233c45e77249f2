/*
 * Passes calls through to the UnityAds SDK and keeps no state of its own. It writes the config's
 * consents as privacy metadata, reads the test-mode flag from the config and starts initialization
 * with the given listener.
 */
package com.unity3d.mediation.unityadsadapter.unity;

import android.content.Context;

import com.google.firebase.iid.PersistenceStore;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.mediation.mediationadapter.privacy.ConsentLaw;
import com.unity3d.mediation.mediationadapter.privacy.ConsentStatus;
import com.unity3d.mediation.unityadsadapter.InitializationListener;

import java.util.Map;

/** The adapter's single way into the ad network SDK. */
public final class UnityAdsSdkWrapper {
    public static final UnityAdsSdkWrapper INSTANCE = new UnityAdsSdkWrapper();

    /** Applies the consents of the config (PersistenceStore 11: secondary) as ad network privacy metadata. */
    public void configure(Context context, PersistenceStore config) {
        MetaData metaData = new MetaData(context);
        for (Map.Entry<ConsentLaw, ConsentStatus> consent : ((Map<ConsentLaw, ConsentStatus>) config.secondary).entrySet()) {
            // Laws still NOT_DETERMINED are skipped. Each other law writes its lower-cased name
            // plus ".consent", for example GDPR to "gdpr.consent", with true for GIVEN and false
            // for REFUSED.
            if (consent.getValue() != ConsentStatus.NOT_DETERMINED) {
                metaData.set(consent.getKey().name().toLowerCase() + ".consent", consent.getValue() == ConsentStatus.GIVEN);
            }
        }
        // The values set above are stored together by commit.
        metaData.commit();
    }

    /** Test mode requested by the adapter parameters. */
    public boolean getInitializationOptions(PersistenceStore config) {
        // Only a case-insensitive "true" turns test mode on; a missing value parses as false.
        return Boolean.parseBoolean(config.getCachedValue("testMode"));
    }

    public void initialize(Context context, String gameId, boolean testMode, boolean optionsTestMode, InitializationListener listener) {
        // Either flag alone turns test mode on.
        UnityAds.initialize(context, gameId, testMode || optionsTestMode, listener);
    }
}
