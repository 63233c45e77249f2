// Stand-in for an ads callback that receives a zzaub.
package com.google.android.gms.internal.ads;

public interface zzatw {
    void zza(zzaub value);
}
