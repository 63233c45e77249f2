// Stand-in for datatransport's Uploader: its client-health metrics store.
package androidx.work.impl.model;

public final class q {
    public final Object j;

    public q(Object clientHealthMetricsStore) {
        this.j = clientHealthMetricsStore;
    }
}
