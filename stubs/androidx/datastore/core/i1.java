// Stand-in for DataStore's ReadException state: a failed read at a version.
package androidx.datastore.core;

public final class i1<T> extends q1<T> {
    public i1(int version) {
        super(version);
    }
}
