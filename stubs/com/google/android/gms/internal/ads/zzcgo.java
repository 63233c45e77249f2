// Stand-in for an ads future: set (zzd) with a zzaub, keeps what it was set with.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public class zzcgo {
    public final List<zzaub> values = new ArrayList<>();

    public void zzd(zzaub value) {
        values.add(value);
    }
}
