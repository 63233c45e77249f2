// Stand-in for a merged base class of outside code: holds its owner in a_3.
package androidx.core.app;

public class o {
    public Object a_3;
}
