// Stand-in for a merged holder of outside code: constructed with a mode, it carries one value in b.
package androidx.work.impl.utils;

public class f {
    public final int a;
    public Object b;

    public f(int mode) {
        this.a = mode;
    }
}
