// Stand-in for an ads signal consumer: keeps the signals (zza) and error messages (zzb) it gets.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nonagon.signalgeneration.zzbc;
import java.util.ArrayList;
import java.util.List;

public class zzdml {
    public final List<zzbc> signals = new ArrayList<>();
    public final List<String> errors = new ArrayList<>();

    public void zza(zzbc signal) {
        signals.add(signal);
    }

    public void zzb(String message) {
        errors.add(message);
    }
}
