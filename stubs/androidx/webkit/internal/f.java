// Stand-in for androidx.webkit's merged peer factory: mode 0 creates the JavaScriptReplyProxyImpl of a reply channel.
package androidx.webkit.internal;

import java.util.concurrent.Callable;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public class f implements Callable<Object> {
    private final Object a;
    private final int b;

    public f(Object boundary, int mode) {
        this.a = boundary;
        this.b = mode;
    }

    @Override
    public Object call() {
        if (b != 0) throw new IllegalStateException("mode " + b);
        return new g((JsReplyProxyBoundaryInterface) a);
    }
}
