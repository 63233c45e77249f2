// Stand-in for an ads overlay status: a code (zza) and an optional id (zzb).
package com.google.android.gms.internal.ads;

public class zzgsv {
    private final int code;
    private final String id;

    public zzgsv(int code, String id) {
        this.code = code;
        this.id = id;
    }

    public int zza() {
        return code;
    }

    public String zzb() {
        return id;
    }
}
