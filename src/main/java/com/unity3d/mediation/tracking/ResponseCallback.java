/*
 * Receives either the HTTP response or the exception from one tracking upload.
 */
package com.unity3d.mediation.tracking;

import okhttp3.Response;

public interface ResponseCallback {
    void onResponse(Response response);
    void onFailure(Exception exception);
}
