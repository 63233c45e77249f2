package com.unity3d.mediation.errors;

/** Why an ad failed to load. */
public enum LoadError {
    UNKNOWN,
    AD_UNIT_LOADING,
    AD_UNIT_SHOWING,
    TOO_MANY_LOAD_REQUESTS,
    SDK_NOT_INITIALIZED,
    NETWORK_ERROR,
    NO_FILL
}
