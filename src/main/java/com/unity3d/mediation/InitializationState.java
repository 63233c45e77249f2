package com.unity3d.mediation;

/** Initialization state of the SDK; SdkInitializer switches on the ordinals. */
public enum InitializationState {
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZED,
    FAILED
}
