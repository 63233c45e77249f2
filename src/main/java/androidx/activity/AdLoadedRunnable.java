package androidx.activity;

import com.unity3d.mediation.ad.AdLoadListener;

/** Merged runnable; mode 9 tells the load listener the ad has loaded. */
public final class AdLoadedRunnable implements Runnable {
    public final Object listener;
    public final int mode;

    public AdLoadedRunnable(Object listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void run() {
        ((AdLoadListener) listener).onLoaded();
    }
}
