package com.google.firebase.database.core;

import android.os.Handler;
import android.os.Looper;

/** Merged helper; mode 7 posts runnables to the main thread. */
public final class MainThreadPoster {
    public final int mode;
    public final Handler handler;

    public MainThreadPoster(int mode) {
        this.mode = mode;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /** Posts the runnable to the main looper and returns at once. */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
