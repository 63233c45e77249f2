package com.unity3d.mediation.reporting;

/** Reports failures of SDK tasks to the diagnostics host. */
public interface Reporter {
    void report(Throwable throwable);
}
