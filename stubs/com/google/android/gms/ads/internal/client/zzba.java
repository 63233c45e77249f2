// Stand-in for the ads client flags: zzc() gives the flag store, zzd(flag) a flag's set or default value.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.zzbjg;
import java.util.HashMap;
import java.util.Map;

public final class zzba {
    private static final zzba INSTANCE = new zzba();

    public final Map<zzbjg, Object> values = new HashMap<>();

    public static zzba zzc() {
        return INSTANCE;
    }

    public Object zzd(zzbjg flag) {
        return values.containsKey(flag) ? values.get(flag) : flag.a;
    }
}
