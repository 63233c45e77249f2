// Stand-in for an ads flag key with its default value; zznh turns off keeping the overlay session id.
package com.google.android.gms.internal.ads;

public final class zzbjg {
    public static final zzbjg zznh = new zzbjg(Boolean.FALSE);

    public final Object a;

    private zzbjg(Object defaultValue) {
        this.a = defaultValue;
    }
}
