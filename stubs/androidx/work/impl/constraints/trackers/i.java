// Stand-in for datatransport's WorkInitializer: its event store and work scheduler.
package androidx.work.impl.constraints.trackers;

public final class i {
    public final Object c_2;
    public final Object d_2;

    public i(Object store, Object scheduler) {
        this.c_2 = store;
        this.d_2 = scheduler;
    }
}
