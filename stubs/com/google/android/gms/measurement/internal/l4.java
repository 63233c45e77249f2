// Stand-in for the service-side measurement object: its scion (l, may be missing) and its worker.
package com.google.android.gms.measurement.internal;

public class l4 {
    public t1 l;
    private final t1.Worker worker = new t1.Worker(Thread.currentThread());

    public t1.Worker b() {
        return worker;
    }
}
