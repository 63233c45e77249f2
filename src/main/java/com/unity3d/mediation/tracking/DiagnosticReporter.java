package com.unity3d.mediation.tracking;

/** Reports diagnostics events of the ad flow. */
public interface DiagnosticReporter extends EventReporter {
}
