// Stand-in for Play services' telemetry Api: its key object.
package com.google.android.gms.common.internal.service;

public final class q {
    private q() {}

    public static final Object a = new Object();
}
