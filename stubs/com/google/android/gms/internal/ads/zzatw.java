// Stand-in for an ads callback: receives a zzaub.
package com.google.android.gms.internal.ads;

public interface zzatw {
    void zza(zzaub value);
}
