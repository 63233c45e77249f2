// Stand-in for DataStore's Final state: the store is closed for good.
package androidx.datastore.core;

public final class w0<T> extends q1<T> {
    public w0() {
        super(Integer.MAX_VALUE);
    }
}
