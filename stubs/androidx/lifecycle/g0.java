// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process, an AAR): the one lifecycle of the whole app process.
package androidx.lifecycle;

public final class g0 implements LifecycleOwner {
    /** The process's lifecycle owner. */
    public static final g0 i = new g0();

    /** Its lifecycle. */
    public final LifecycleRegistry f = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
