// Stand-in for Chromium's WebMessagePortBoundaryInterface: the boundary type of a message port, called through a proxy.
package org.chromium.support_lib_boundary;

public interface WebMessagePortBoundaryInterface {
}
