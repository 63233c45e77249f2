package com.unity3d.mediation.tracking;

import com.google.firebase.database.core.utilities.d;
import com.google.firebase.sessions.v0;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody$Companion$toRequestBody$2;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RealCall;
import okhttp3.internal.platform.Platform;

/**
 * HTTP transport for diagnostics
 */
public final class TrackingHttpClient implements TrackingTransport {
    /**
     * Every event body is sent with this content type; if it fails to parse, the body goes without
     * one.
     */
    private static final String APPLICATION_PROTO = "application/protobuf; charset=utf-8";

    public final OkHttpClient okHttpClient;

    /**
     * Shared client used for asynchronous sends; sendRequest derives a separate client from it on
     * each call.
     */
    public TrackingHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.f = true;
        okHttpClient = new OkHttpClient(builder);
    }

    /**
     * Sends body as a blocking POST and returns the response, which the caller must close. An
     * empty url sends nothing and returns null.
     */
    public final Response sendRequest(String url, byte[] body) {
        if (url.isEmpty()) {
            d.f("Diagnostic url is null or missing for sending request.", null);
            return null;
        }

        MediaType mediaType = null;
        try {
            mediaType = MediaType.Companion.a(APPLICATION_PROTO);
        } catch (IllegalArgumentException ex) {
            // the body is sent without a media type
        }
        // Offset 0 and the full length, so the whole array is sent: a 5-byte body gives byteCount
        // 5 and arraySize 5.
        int byteCount = body.length;
        long arraySize = body.length;
        long offset = 0;
        // rejects an offset or length outside the array
        if ((offset | byteCount) < 0L || offset > arraySize || arraySize - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        RequestBody$Companion$toRequestBody$2 requestBody =
                new RequestBody$Companion$toRequestBody$2(body, mediaType, byteCount);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.d(url);
        requestBuilder.c("POST", requestBody);
        Request request = requestBuilder.a();

        // Per-call client built from the shared one with a 60000 ms (60 s) time value; sendAsync
        // uses the shared client as it is.
        OkHttpClient.Builder clientBuilder = okHttpClient.a();
        clientBuilder.v = Util.b(60000L, TimeUnit.MILLISECONDS);
        OkHttpClient client = new OkHttpClient(clientBuilder);

        // execute the call synchronously
        RealCall call = new RealCall(client, request);
        // The executed flag is checked and set under the call's lock, so a second execution throws
        // instead of sending twice.
        synchronized (call) {
            if (call.l) {
                throw new IllegalStateException("Already Executed");
            }
            call.l = true;
        }
        call.c.h();
        call.d = Platform.a.g();
        Response response;
        try {
            Dispatcher dispatcher = client.a;
            // The call is registered before it runs; the dispatcher step after it runs on both
            // success and failure to pair with this.
            synchronized (dispatcher) {
                dispatcher.d.add(call);
            }
            response = call.d();
        } catch (Throwable e) {
            // Same dispatcher step as after success, then the original throwable propagates
            // unchanged.
            Dispatcher dispatcher = call.n.a;
            dispatcher.a(dispatcher.d, call);
            throw e;
        }
        Dispatcher dispatcher = client.a;
        dispatcher.a(dispatcher.d, call);
        return response;
    }

    /**
     * Argument order is (body, url), the reverse of sendRequest. Url problems reach
     * responseCallback.onFailure instead of being thrown; the response arrives later through the
     * callback.
     */
    public final void sendAsync(byte[] body, String url, final ResponseCallback responseCallback) {

        if (url.isEmpty() || url.equals("")) {
            String message = "Url is missing in HttpClient.";
            d.g(message);
            responseCallback.onFailure(new IllegalArgumentException(message));
            return;
        }
        MediaType mediaType = null;
        try {
            mediaType = MediaType.Companion.a(APPLICATION_PROTO);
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
        RequestBody$Companion$toRequestBody$2 requestBody =
                new RequestBody$Companion$toRequestBody$2(body, mediaType, byteCount);
        // An unparsable url raises IllegalArgumentException while the request is built; it goes to
        // the callback and the log, and nothing is sent.
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.d(url);
            requestBuilder.c("POST", requestBody);
            Request request = requestBuilder.a();
            new RealCall(okHttpClient, request).b(new v0(responseCallback));
        } catch (IllegalArgumentException ex) {
            responseCallback.onFailure(ex);
            d.e("Url is invalid for sending event. " + ex);
        }
    }
}
