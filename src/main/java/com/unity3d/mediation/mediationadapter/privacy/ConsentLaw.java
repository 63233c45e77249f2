package com.unity3d.mediation.mediationadapter.privacy;

/** Privacy laws the app can record a consent for. */
public enum ConsentLaw {
    CCPA,
    GDPR,
    PIPL_AD_PERSONALIZATION,
    PIPL_DATA_TRANSPORT
}
