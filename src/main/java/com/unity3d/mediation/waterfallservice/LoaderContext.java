package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.tracking.DiagnosticEventReporter;

import java.util.concurrent.ExecutorService;

/** The executor that runs waterfall loads and the reporter their failures go to. */
public final class LoaderContext {
    public final ExecutorService executor;
    public final DiagnosticEventReporter reporter;

    public LoaderContext(ExecutorService executor, DiagnosticEventReporter reporter) {
        this.executor = executor;
        this.reporter = reporter;
    }
}
