// Stand-in for Chromium's WebMessagePayloadBoundaryInterface: a string (type 0) or array-buffer (type 1) payload.
package org.chromium.support_lib_boundary;


public interface WebMessagePayloadBoundaryInterface {
    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
