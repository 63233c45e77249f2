// Stand-in for androidx HandlerCompat's Api28Impl: creates an async Handler on a looper.
package androidx.arch.core.executor;

import android.os.Handler;
import android.os.Looper;

public final class d {
    private d() {}

    public static Handler b(Looper looper) {
        return Handler.createAsync(looper);
    }
}
