/*
 * Only resume and pause events reach changed; every other lifecycle callback is empty. The mode
 * chooses how owner is cast and updated: mode 2 casts it to an ActivityLifecycleTracker, and any
 * other mode to a ForegroundTracker.
 */
package com.google.android.gms.games.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.unity3d.mediation.ActivityLifecycleTracker;
import com.unity3d.mediation.ActivityState;
import com.unity3d.mediation.ForegroundTracker;

/**
 * Activity lifecycle callbacks chosen by mode. 2 follows the activity of an
 * ActivityLifecycleTracker and updates its timers; 3 keeps a ForegroundTracker's current activity.
 */
public final class ActivityStateCallbacks implements Application.ActivityLifecycleCallbacks {

    public final Object owner;
    public final int mode;

    public ActivityStateCallbacks(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * Called on each resume and pause, with the state mapped from the callback.
     */
    private void changed(Activity activity, ActivityState state) {
        switch (mode) {
            case 2:
                ActivityLifecycleTracker tracker = (ActivityLifecycleTracker) owner;
                // Registered on the application, so callbacks of other activities are skipped.
                if (activity != tracker.activity) {
                    return;
                }
                tracker.state.set(state);
                // Runs after the new state has been stored, so the timers see it.
                ActivityLifecycleTracker.updateTimers(tracker);
                break;
            // Covers every mode other than 2, not only mode 3.
            default:
                ForegroundTracker foreground = (ForegroundTracker) owner;
                if (state == ActivityState.RESUMED) {
                    foreground.currentActivity.set(activity);
                } else {
                    // compareAndSet clears the activity only while it is still the current one. If
                    // activity A resumes, then B resumes, then A's pause arrives, B stays current.
                    foreground.currentActivity.compareAndSet(activity, null);
                }
                break;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        changed(activity, ActivityState.RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        changed(activity, ActivityState.PAUSED);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
