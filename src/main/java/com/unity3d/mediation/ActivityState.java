package com.unity3d.mediation;

/** Lifecycle state of the activity an {@link ActivityLifecycleTracker} follows. */
public enum ActivityState {
    UNKNOWN, RESUMED, PAUSED
}
