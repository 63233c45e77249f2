// Stand-in for a merged holder: a mode number and one value slot.
package androidx.work.impl.utils;

public final class f {
    public final int a;
    public Object b;

    public f(int mode) {
        this.a = mode;
    }
}
