// Stand-in for a measurement config flag: j0 is the deep-link cache lifetime in milliseconds, with its default.
package com.google.android.gms.measurement.internal;

public final class f0 {
    public static final f0 j0 = new f0(30 * 60 * 1000L);

    public final long a;

    private f0(long defaultValue) {
        this.a = defaultValue;
    }
}
