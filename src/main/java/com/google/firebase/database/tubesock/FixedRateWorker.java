package com.google.firebase.database.tubesock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** The ANR monitor's worker: runs its check at a fixed rate on one background thread. */
public final class FixedRateWorker {
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> task;

    /** Starts the periodic check unless it is already running. */
    public synchronized void start(Runnable check, long periodMillis) {
        if (task != null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "unity-mediation-thread-anr");
                thread.setDaemon(true);
                return thread;
            });
        }
        task = executor.scheduleAtFixedRate(check, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }
}
