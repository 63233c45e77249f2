// Stand-in for the run loop's thread factory: makes the loop's threads and keeps the loop (b) that failures go to.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.ThreadFactory;

public final class s implements ThreadFactory {
    public final Object b;

    public s(Object runLoop) {
        this.b = runLoop;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r);
    }
}
