// Stand-in for the ads FutureCallback: zzb on success, zza on failure.
package com.google.android.gms.internal.ads;

public interface zzhcv<V> {
    void zza(Throwable t);

    void zzb(V result);
}
