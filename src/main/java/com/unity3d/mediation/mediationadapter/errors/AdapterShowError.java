package com.unity3d.mediation.mediationadapter.errors;

/** Why an ad network failed to show a loaded ad. */
public enum AdapterShowError {
    AD_NOT_READY,
    AD_NETWORK_ERROR
}
