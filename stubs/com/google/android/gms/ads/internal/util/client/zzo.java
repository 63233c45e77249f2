// Stand-in for the ads logger: warnings (zzd) and errors (zzg) go to the Android log under "Ads".
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class zzo {
    private zzo() {}

    public static void zzd(String msg) {
        Log.w("Ads", msg);
    }

    public static void zzg(String msg, Throwable t) {
        Log.e("Ads", msg, t);
    }
}
