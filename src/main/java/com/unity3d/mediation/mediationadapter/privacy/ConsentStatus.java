package com.unity3d.mediation.mediationadapter.privacy;

/** The user's answer for one privacy law. */
public enum ConsentStatus {
    NOT_DETERMINED,
    GIVEN,
    REFUSED
}
