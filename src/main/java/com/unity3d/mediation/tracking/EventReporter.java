package com.unity3d.mediation.tracking;

/** Reports SDK events to the diagnostics host. */
public interface EventReporter {
}
