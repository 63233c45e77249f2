// Stand-in for the ads overlay status listener: told each overlay status.
package com.google.android.gms.internal.ads;

public interface zzgsw {
    void zza(zzgsv status);
}
