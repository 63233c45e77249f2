// Stand-in for Firebase Realtime Database's info-tree listen Runnable: completes the listen with no error.
package com.google.firebase.database.core;

import com.google.firebase.database.core.view.QuerySpec;

public class q implements Runnable {
    private final t0 onComplete;

    public q(Object provider, QuerySpec spec, t0 onComplete) {
        this.onComplete = onComplete;
    }

    @Override
    public void run() {
        onComplete.a(null);
    }
}
