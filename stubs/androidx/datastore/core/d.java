// Stand-in for DataStore's Data state: a read value at a version.
package androidx.datastore.core;

public final class d<T> extends q1<T> {
    public d(int version) {
        super(version);
    }
}
