package com.unity3d.mediation;

/** Keys of the shared host-name map: one base URL per backend service. */
public enum ConfigKey {
    INSTANTIATION,
    TRACKING,
    DIAGNOSTICS,
    S2S
}
