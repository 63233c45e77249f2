/*
 * Registers activity lifecycle callbacks built with this tracker on the application at
 * construction, and exposes currentActivity as an atomic reference for cross-thread reads.
 */
package com.unity3d.mediation;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

public final class ForegroundTracker implements ActivityProvider {
    public final AtomicReference currentActivity = new AtomicReference();

    public ForegroundTracker(Application application) {
        application.registerActivityLifecycleCallbacks(new com.google.android.gms.games.internal.ActivityStateCallbacks(this, 3));
    }
}
