package com.google.android.gms.measurement.internal;

import android.content.Context;

/** Merged helper; mode 1 holds the application context in a. */
public final class m4 {
    public final int mode;
    public final Context a;

    public m4(Context context, int mode) {
        this.mode = mode;
        this.a = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
