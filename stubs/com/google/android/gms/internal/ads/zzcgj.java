// Stand-in for the ads executors: zzf runs tasks on the calling thread.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class zzcgj {
    private zzcgj() {}

    public static final Executor zzf = Runnable::run;
}
