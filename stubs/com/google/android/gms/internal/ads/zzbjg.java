// Stand-in for an ads flag key: zznh, off by default, stops the overlay session id from being kept.
package com.google.android.gms.internal.ads;

public final class zzbjg {
    public static final zzbjg zznh = new zzbjg(Boolean.FALSE);

    public final Object a;

    private zzbjg(Object defaultValue) {
        this.a = defaultValue;
    }
}
