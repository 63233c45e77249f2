// Stand-in for Chromium's IsomorphicObjectBoundaryInterface: keeps one app-side peer per boundary object.
package org.chromium.support_lib_boundary;

import java.util.concurrent.Callable;

public interface IsomorphicObjectBoundaryInterface {
    Object getOrCreatePeer(Callable<Object> creationCallable);
}
