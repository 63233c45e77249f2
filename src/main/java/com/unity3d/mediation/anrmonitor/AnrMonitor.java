package com.unity3d.mediation.anrmonitor;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.unity3d.mediation.reporting.DiagnosticsReporter;
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType;

import java.util.LinkedHashMap;

/**
 * Watches the main thread while the process is started: the worker posts a tick to the main
 * thread and, when a tick has waited longer than {@link #ANR_THRESHOLD_MILLIS}, reports one ANR
 * with a thread dump for that stall.
 */
public final class AnrMonitor implements DefaultLifecycleObserver {
    /** The main-thread stall Android treats as an ANR for input events. */
    public static final long ANR_THRESHOLD_MILLIS = 5000L;
    private static final long CHECK_PERIOD_MILLIS = 1000L;

    public final com.google.firebase.database.tubesock.FixedRateWorker worker;
    public final com.google.firebase.database.android.UptimeClock clock;
    public final AdvertisingIdProvider monitorState;
    public final DiagnosticsReporter diagnosticsReporter;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Uptime when the pending tick was posted; 0 while no tick waits. */
    private volatile long tickPostedAt;
    private boolean reported;

    public AnrMonitor(com.google.firebase.database.tubesock.FixedRateWorker worker, com.google.firebase.database.android.UptimeClock clock,
            AdvertisingIdProvider monitorState, DiagnosticsReporter diagnosticsReporter) {
        this.worker = worker;
        this.clock = clock;
        this.monitorState = monitorState;
        this.diagnosticsReporter = diagnosticsReporter;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        start();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        monitorState.state.set(AnrMonitorState.STOPPED);
        worker.stop();
    }

    /** Starts watching; a second call while watching changes nothing. */
    public void start() {
        monitorState.state.set(AnrMonitorState.MONITORING);
        worker.start(this::check, CHECK_PERIOD_MILLIS);
    }

    private void check() {
        if (monitorState.state.get() != AnrMonitorState.MONITORING) {
            return;
        }
        long postedAt = tickPostedAt;
        if (postedAt == 0L) {
            tickPostedAt = clock.now();
            reported = false;
            mainHandler.post(() -> tickPostedAt = 0L);
        } else if (!reported && clock.now() - postedAt >= ANR_THRESHOLD_MILLIS) {
            reported = true;
            report(clock.now() - postedAt);
        }
    }

    private void report(long blockedMillis) {
        try {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("blockedMillis", String.valueOf(blockedMillis));
            params.put("threadDump", DiagnosticsReporter.Companion.threadDump());
            diagnosticsReporter.sendDiagnostics(TrackingEventType.EVENT_TYPE_ANR, params);
        } catch (Exception ex) {
            MultiFunctionHolder.logError("Exception while reporting an ANR: ", ex);
        }
    }
}
