/*
 * Keeps a long-lived context: the application context when the given context returns one,
 * otherwise the given context itself.
 */
package com.google.android.gms.measurement.internal;

import android.content.Context;

/** Merged helper; mode 1 holds the application context. */
public final class ContextHolder {
    public final int mode;
    public final Context context;

    public ContextHolder(Context context, int mode) {
        this.mode = mode;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
