package com.unity3d.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracks whether one activity is resumed and resumes or pauses the delayed tasks registered with
 * it.
 */
public final class ActivityLifecycleTracker {

    public final Activity activity;

    public final List<ResumeListener> listeners;

    public final AtomicReference<ActivityState> state;

    public final com.google.android.gms.games.internal.ActivityStateCallbacks lifecycleCallbacks;


    public ActivityLifecycleTracker(ActivityProvider source, Activity activity) {
        this.activity = activity;

        // The state starts as RESUMED only if the source's current activity is this one. Otherwise
        // it is UNKNOWN until a lifecycle callback updates it.
        state = new AtomicReference<ActivityState>((Activity) ((ForegroundTracker) source).currentActivity.get() == activity ? ActivityState.RESUMED : ActivityState.UNKNOWN);

        // A synchronized list, because DelayedTask constructors add to it.
        this.listeners = Collections.synchronizedList(new ArrayList<>());

        this.lifecycleCallbacks = new com.google.android.gms.games.internal.ActivityStateCallbacks(this, 2);

        // Registered on the application, so callbacks arrive for every activity of the app.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        }


    // Resumes or pauses every registered delayed task according to the current activity state
    public static void updateTimers(ActivityLifecycleTracker tracker) {

        // The state is read per listener, so a change during the loop applies to the remaining
        // tasks. UNKNOWN leaves tasks untouched. The list's lock is held while iterating, because
        // DelayedTask constructors add to it from other threads.
        synchronized (tracker.listeners) {
        for (ResumeListener listener: tracker.listeners) {
            ActivityState currentState = tracker.state.get();

            if (currentState == ActivityState.RESUMED) {

                // Resets the start so the next pause subtracts only the time since this resume.
                listener.delayedTask.lastStartTime.set(SystemClock.elapsedRealtime());

                listener.delayedTask.schedule(listener.delayedTask.delayMs.get());

            } else if (currentState == ActivityState.PAUSED) {

                // Subtracts the time elapsed since the last start from the remaining delay
                listener.delayedTask.delayMs.set(listener.delayedTask.delayMs.get() - (SystemClock.elapsedRealtime() - listener.delayedTask.lastStartTime.get()));

                if (((Handler) listener.delayedTask.handler.primary).hasMessages(0)) {
                    ((Handler) listener.delayedTask.handler.primary).removeCallbacksAndMessages(null);
                }

            }

        }
        }

    }
}
