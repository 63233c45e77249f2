package androidx.activity;

import com.unity3d.mediation.ad.AdLoadListener;

/** Merged runnable; mode 9 tells the load listener the ad has loaded. */
public final class d implements Runnable {
    public final Object a;
    public final int mode;

    public d(Object a, int mode) {
        this.a = a;
        this.mode = mode;
    }

    @Override
    public void run() {
        ((AdLoadListener) a).onLoaded();
    }
}
