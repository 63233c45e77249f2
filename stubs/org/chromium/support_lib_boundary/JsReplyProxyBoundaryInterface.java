// Stand-in for Chromium's JsReplyProxyBoundaryInterface: the reply channel of a posted message.
package org.chromium.support_lib_boundary;

public interface JsReplyProxyBoundaryInterface extends IsomorphicObjectBoundaryInterface {
}
