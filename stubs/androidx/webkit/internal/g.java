// Stand-in for androidx.webkit's JavaScriptReplyProxyImpl: the app-side peer of a reply channel.
package androidx.webkit.internal;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public class g {
    public final JsReplyProxyBoundaryInterface a;

    public g(JsReplyProxyBoundaryInterface boundary) {
        this.a = boundary;
    }
}
