// Stand-in for Chromium's WebkitToCompatConverterBoundaryInterface: the boundary type of the webkit-to-compat converter, called through a proxy.
package org.chromium.support_lib_boundary;

public interface WebkitToCompatConverterBoundaryInterface {
}
