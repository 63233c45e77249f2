// Stand-in for a merged Play-services helper: an object built for one mode number.
package com.google.android.gms.measurement.internal;

public final class d0 {
    public final int a;

    public d0(int mode) {
        this.a = mode;
    }
}
