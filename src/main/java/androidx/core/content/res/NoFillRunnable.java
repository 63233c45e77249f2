package androidx.core.content.res;

import com.unity3d.mediation.ad.AdLoadListener;
import com.unity3d.mediation.errors.LoadError;

/** Merged runnable; mode 18 tells the load listener that no line item filled. */
public final class NoFillRunnable implements Runnable {
    public final int mode;
    public final Object listener;
    public final Object error;

    public NoFillRunnable(int mode, Object listener, Object error) {
        this.mode = mode;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        ((AdLoadListener) listener).onError((LoadError) error, "No line item filled!");
    }
}
