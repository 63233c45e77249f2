package com.unity3d.mediation.errors;

/** Why the SDK failed to initialize. */
public enum SdkInitializationError {
    INVALID_GAME_ID,
    NETWORK_ERROR,
    UNKNOWN
}
