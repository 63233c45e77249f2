// Stand-in for the Crashlytics component registrar: the keys of its background, blocking and lightweight executors.
package com.google.firebase.crashlytics;

import com.google.firebase.components.p;

import java.util.concurrent.ExecutorService;

public final class CrashlyticsRegistrar {
    public static int d_2;
    public final p a = new p("Background", ExecutorService.class);
    public final p b_2 = new p("Blocking", ExecutorService.class);
    public final p c_2 = new p("Lightweight", ExecutorService.class);
}
