// Stand-in for DataStore's State (internal in datastore-core): a cached state with its version in a.
package androidx.datastore.core;

public abstract class q1<T> {
    public final int a;

    protected q1(int version) {
        this.a = version;
    }
}
