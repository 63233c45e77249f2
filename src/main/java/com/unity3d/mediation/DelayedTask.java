/*
 * Runs a Runnable after a delay on its own handler, only while the tracked activity is resumed.
 * The constructor registers a ResumeListener with the tracker so that updateTimers can pause and
 * resume the task. Pausing and resuming rely on the start time and delay that schedule records.
 */
package com.unity3d.mediation;

import android.os.Handler;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class DelayedTask {

    public final ActivityLifecycleTracker lifecycleTracker;
    public final AtomicLong lastStartTime = new AtomicLong(-1L);
    public final AtomicLong delayMs = new AtomicLong(-1L);
    public final com.google.firebase.iid.PersistenceStore handler;
    public final ResumeListener resumeListener;
    public final Runnable task;

    public DelayedTask(ActivityLifecycleTracker lifecycleTracker, Runnable task) {
        this.task = task;
        this.resumeListener = new ResumeListener(this);
        this.lifecycleTracker = lifecycleTracker;
        List<ResumeListener> resumeListeners = this.lifecycleTracker.listeners;
        if (!resumeListeners.contains(resumeListener)) {
            resumeListeners.add(resumeListener);
        }

        this.handler = new com.google.firebase.iid.PersistenceStore(10);
    }

    public final synchronized void schedule(long delayMs) {
        lastStartTime.set(SystemClock.elapsedRealtime());
        this.delayMs.set(delayMs);

        // Only posts the task while the activity is resumed
        if (lifecycleTracker.state.get() == ActivityState.RESUMED && delayMs >= 0L) {

            // Pending callbacks are cleared first so at most one run of the task is queued.
            if (((Handler) handler.primary).hasMessages(0)) {
                ((Handler) handler.primary).removeCallbacksAndMessages(null);
            }

            ((Handler) handler.primary).postDelayed(task, delayMs);
        }
    }
}
