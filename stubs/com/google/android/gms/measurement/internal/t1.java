// Stand-in for the measurement scion: config (d), preferences (e), log monitor (f), worker (g) and a gate f() that stops deep-link caching.
package com.google.android.gms.measurement.internal;

public class t1 {
    public final Config d = new Config();
    public final Prefs e = new Prefs();
    public final Monitor f = new Monitor();
    public final Worker g = new Worker(Thread.currentThread());
    public boolean stopped;

    public boolean f() {
        return stopped;
    }

    public static void l(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public static void j(Object component) {
        if (component == null) throw new IllegalStateException("Component not initialized");
    }

    public static class Config {
        public long o(String appId, f0 flag) {
            // Ignores the app id and gives the flag's default; the real config can return a value
            // set for that app.
            return flag.a;
        }
    }

    public static class Prefs {
        public final StringPref w = new StringPref();
        public final LongPref x = new LongPref();
    }

    public static class StringPref {
        public String value;

        public void e(String v) {
            value = v;
        }
    }

    public static class LongPref {
        public long value;

        public long a() {
            return value;
        }

        public void b(long v) {
            value = v;
        }
    }

    public static class Monitor {
        public final u0 f = new u0(), g = new u0(), h = new u0(), i = new u0(), j = new u0();
        public final u0 k = new u0(), l = new u0(), m = new u0(), n = new u0();
    }

    /** The measurement worker thread: h() checks the caller runs on it, q() queues work for it. */
    public static class Worker {
        public final Thread thread;
        public final java.util.List<Runnable> queue = new java.util.ArrayList<>();

        public Worker(Thread thread) {
            this.thread = thread;
        }

        public void h() {
            if (Thread.currentThread() != thread) throw new IllegalStateException("Call expected from worker thread");
        }

        public void q(Runnable task) {
            // Stored, never run; the real worker runs queued tasks on its thread.
            queue.add(task);
        }
    }
}
