package androidx.core.content.res;

import com.unity3d.mediation.ad.AdLoadListener;
import com.unity3d.mediation.errors.LoadError;

/** Merged runnable; mode 18 tells the load listener that no line item filled. */
public final class j implements Runnable {
    public final int mode;
    public final Object a;
    public final Object b;

    public j(int mode, Object a, Object b) {
        this.mode = mode;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        ((AdLoadListener) a).onError((LoadError) b, "No line item filled!");
    }
}
