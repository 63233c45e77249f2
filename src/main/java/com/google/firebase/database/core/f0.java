package com.google.firebase.database.core;

import android.os.Handler;
import android.os.Looper;

/** Merged helper; mode 7 posts runnables to the main thread. */
public final class f0 {
    public final int mode;
    public final Handler handler;

    public f0(int mode) {
        this.mode = mode;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /** Posts the runnable to the main looper and returns at once. */
    public void j(Runnable runnable) {
        handler.post(runnable);
    }
}
