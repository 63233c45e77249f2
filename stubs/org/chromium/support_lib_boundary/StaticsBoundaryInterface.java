// Stand-in for Chromium's StaticsBoundaryInterface: the boundary type of the WebView statics, called through a proxy.
package org.chromium.support_lib_boundary;

public interface StaticsBoundaryInterface {
}
