// Stand-in for DataStore's UnInitialized state: the single state before the first read.
package androidx.datastore.core;

public final class r1 extends q1<Object> {
    public static final r1 b = new r1();

    private r1() {
        super(-1);
    }
}
