// Stand-in for Chromium's ProfileStoreBoundaryInterface: the boundary type of the profile store, called through a proxy.
package org.chromium.support_lib_boundary;

public interface ProfileStoreBoundaryInterface {
}
