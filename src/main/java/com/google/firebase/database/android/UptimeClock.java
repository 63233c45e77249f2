package com.google.firebase.database.android;

import android.os.SystemClock;

/**
 * The ANR monitor's clock. Mode 1 reads the uptime, which stands still in deep sleep, so a sleeping
 * device never looks like a blocked main thread.
 */
public final class UptimeClock {
    public final int mode;

    public UptimeClock(int mode) {
        this.mode = mode;
    }

    public long now() {
        return SystemClock.uptimeMillis();
    }
}
