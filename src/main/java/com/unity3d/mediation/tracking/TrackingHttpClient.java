/*
 * Posts serialized protobuf tracking events over HTTP with OkHttp. sendAsync, which
 * EventSendAction uses, enqueues the POST on the shared client and routes the result to a
 * ResponseCallback. It reports an empty or unparseable URL to that callback as a failure instead
 * of throwing. sendRequest performs the same POST synchronously on a derived client with a 60
 * second call timeout and returns the response, or null when the URL is empty.
 */
package com.unity3d.mediation.tracking;

import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.google.firebase.sessions.ObjectHolder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP transport for diagnostics
 */
public final class TrackingHttpClient implements TrackingTransport {
    private static final String APPLICATION_PROTO = "application/protobuf; charset=utf-8";

    /**
     * Shared by both send paths; retryOnConnectionFailure lets OkHttp retry after connection
     * problems before a failure is reported.
     */
    public final OkHttpClient okHttpClient;

    public TrackingHttpClient() {
        okHttpClient = new OkHttpClient.Builder().retryOnConnectionFailure(true).build();
    }

    /**
     * The caller owns the returned Response and must close it, and must check for null, which is
     * returned for an empty URL.
     */
    public final Response sendRequest(String url, byte[] body) throws IOException {
        if (url.isEmpty()) {
            MultiFunctionHolder.logError("Diagnostic url is null or missing for sending request.", null);
            return null;
        }

        MediaType mediaType = null;
        try {
            mediaType = MediaType.get(APPLICATION_PROTO);
        } catch (IllegalArgumentException ex) {
            // the body is sent without a media type
        }
        // The range always covers the whole array: offset 0 and length body.length.
        int byteCount = body.length;
        long arraySize = body.length;
        long offset = 0;
        // rejects an offset or length outside the array
        if ((offset | byteCount) < 0L || offset > arraySize || arraySize - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        RequestBody requestBody = RequestBody.create(body, mediaType, (int) offset, byteCount);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();

        // newBuilder shares the base client's connection pool and dispatcher, so the timeout
        // applies to this call without creating new pools.
        OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder();
        // The call timeout bounds the whole call, from connecting through reading the response, at
        // 60 seconds.
        clientBuilder.callTimeout(60000L, TimeUnit.MILLISECONDS);
        OkHttpClient client = clientBuilder.build();

        // execute the call synchronously; a second execution of one call throws instead of sending
        // twice
        return client.newCall(request).execute();
    }

    /**
     * Does not throw for a bad URL: an empty one fails the callback at once, and one OkHttp cannot
     * parse, such as a URL without an http or https scheme, fails it from the catch below.
     */
    public final void sendAsync(byte[] body, String url, final ResponseCallback responseCallback) {

        if (url.isEmpty() || url.equals("")) {
            String message = "Url is missing in HttpClient.";
            MultiFunctionHolder.logWarning(message);
            responseCallback.onFailure(new IllegalArgumentException(message));
            return;
        }
        MediaType mediaType = null;
        try {
            mediaType = MediaType.get(APPLICATION_PROTO);
        } catch (IllegalArgumentException ex) {
            // the body is sent without a media type
        }
        int byteCount = body.length;
        long arraySize = body.length;
        long offset = 0;
        // rejects an offset or length outside the array
        if ((offset | byteCount) < 0L || offset > arraySize || arraySize - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        RequestBody requestBody = RequestBody.create(body, mediaType, (int) offset, byteCount);
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(requestBody);
            Request request = requestBuilder.build();
            // enqueue runs the call on OkHttp's dispatcher threads, so the wrapped callback fires
            // on a background thread after this method has returned.
            okHttpClient.newCall(request).enqueue(new ObjectHolder(responseCallback));
        } catch (IllegalArgumentException ex) {
            responseCallback.onFailure(ex);
            MultiFunctionHolder.logInfo("Url is invalid for sending event. " + ex);
        }
    }
}
