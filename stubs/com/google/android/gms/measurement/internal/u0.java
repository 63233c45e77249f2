// Stand-in for a measurement log channel: formats "message: arg, arg" lines like the real one and keeps them.
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.List;

public class u0 {
    public final List<String> lines = new ArrayList<>();

    public void a(String msg) {
        lines.add(msg);
    }

    public void b(String msg, Object arg) {
        lines.add(msg + ": " + arg);
    }

    public void c(String msg, Object arg1, Object arg2) {
        lines.add(msg + ": " + arg1 + ", " + arg2);
    }

    public void d(String msg, Object arg1, Object arg2, Object arg3) {
        lines.add(msg + ": " + arg1 + ", " + arg2 + ", " + arg3);
    }
}
