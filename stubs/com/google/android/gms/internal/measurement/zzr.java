// Stand-in for the measurement logger interface: one log call with a level, a message and its arguments.
package com.google.android.gms.internal.measurement;

import java.util.List;

public interface zzr {
    void zza(int level, String message, List<Object> args, boolean first, boolean second);
}
