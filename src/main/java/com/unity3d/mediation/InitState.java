package com.unity3d.mediation;

/** Initialization state of one ad network adapter. */
public enum InitState {
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZED,
    FAILED
}
