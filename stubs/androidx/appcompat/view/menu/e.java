// Stand-in for a merged measurement Runnable: mode 18 logs an event on the service worker; it carries the caller, app id, event name and parameters.
package androidx.appcompat.view.menu;

import android.os.Bundle;

public class e implements Runnable {
    public final Object a;
    public final String b;
    public final String c;
    public final Bundle d;
    public final int e;

    public e(Object owner, String appId, String name, Bundle params, int mode) {
        this.a = owner;
        this.b = appId;
        this.c = name;
        this.d = params;
        this.e = mode;
    }

    @Override
    public void run() {
        // Does nothing: the service's event store is not part of this stand-in, so the event stays in the fields.
    }
}
