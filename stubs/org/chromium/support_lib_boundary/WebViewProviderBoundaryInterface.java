// Stand-in for Chromium's WebViewProviderBoundaryInterface: the boundary type of a WebView's provider, called through a proxy.
package org.chromium.support_lib_boundary;

public interface WebViewProviderBoundaryInterface {
}
