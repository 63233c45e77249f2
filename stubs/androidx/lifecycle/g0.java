// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process, an AAR): the one lifecycle of the whole app process, started while any of the app's activities is.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class g0 implements LifecycleOwner {
    /** The process's lifecycle owner. */
    public static final g0 i = new g0();

    /** Its lifecycle. */
    public final LifecycleRegistry f = new LifecycleRegistry(this);

    /** Activities started and not yet stopped. */
    private int startedActivities;

    /**
     * Called once at the app's start, before its first activity, as the library's start-up initializer
     * does: moves ON_START when the first activity starts and ON_STOP when the last started one stops.
     */
    public static void attach(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (i.startedActivities++ == 0) {
                    i.f.handleLifecycleEvent(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--i.startedActivities == 0) {
                    i.f.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
