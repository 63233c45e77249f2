// Stand-in for androidx.webkit's WebViewCompat.WebMessageListener: the app's receiver of posted web messages.
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebView;
import androidx.webkit.internal.g;

public interface f {
    void onPostMessage(WebView view, d message, Uri sourceOrigin, boolean isMainFrame, g replyProxy);
}
