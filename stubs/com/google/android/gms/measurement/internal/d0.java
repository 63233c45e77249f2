// Stand-in for a merged Crashlytics class: mode 16 is the default settings transform, mode 17 the version-3 one; an instance also tells the time.
package com.google.android.gms.measurement.internal;

import androidx.work.o;
import com.google.android.gms.games.internal.l;
import com.google.firebase.crashlytics.internal.settings.a;

public class d0 {
    public final int a;

    public d0(int mode) {
        this.a = mode;
    }

    /** The current time in milliseconds. */
    public long b() {
        return System.currentTimeMillis();
    }

    /** Default settings: one hour of cache from the provider's time. */
    public static a k(d0 timeProvider) {
        return new a(timeProvider.b() + 3600 * 1000L, new o(8), new l(true, false, false), 10.0, 1.2, 60);
    }
}
