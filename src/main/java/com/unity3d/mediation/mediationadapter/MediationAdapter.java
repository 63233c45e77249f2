package com.unity3d.mediation.mediationadapter;

/** The ad networks a line item can name. */
public enum MediationAdapter {
    UNKNOWN,
    VUNGLE,
    ADCOLONY,
    FACEBOOK,
    MOPUB,
    APPLOVIN,
    IRONSOURCE,
    UNITY,
    MINTEGRAL,
    SNAPCHAT,
    ADMOB
}
