// Stand-in for Chromium's WebViewProviderFactoryBoundaryInterface: hands out the WebView's boundary objects.
package org.chromium.support_lib_boundary;

import android.webkit.WebView;
import java.lang.reflect.InvocationHandler;

public interface WebViewProviderFactoryBoundaryInterface {
    String[] getSupportedFeatures();

    InvocationHandler createWebView(WebView webView);

    InvocationHandler getProfileStore();

    InvocationHandler getStatics();

    InvocationHandler getWebkitToCompatConverter();
}
