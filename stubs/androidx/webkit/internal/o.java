// Stand-in for androidx.webkit's WebViewFeatureInternal: d is WEB_MESSAGE_ARRAY_BUFFER, supported when the WebView says so.
package androidx.webkit.internal;

public class o {
    public static final o d = new o();

    /** Whether the installed WebView supports this feature. */
    public volatile boolean a;

    public boolean b() {
        return a;
    }
}
