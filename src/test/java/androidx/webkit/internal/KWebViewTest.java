/*
 * Tests k in three constructions, using java.lang.reflect proxies wherever a boundary object is
 * expected. The helper answering turns name/value pairs into an InvocationHandler, so a message,
 * its payload and its ports can be written inline. post hands one such message to the shared
 * listener and returns what reached the app callback. Because post also checks that the origin,
 * the main-frame flag and the reply pass through unchanged, each payload case only has to assert
 * the data. The static o.d.a is written by post and put back after every test.
 */
package androidx.webkit.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web-message listener, the provider factory adapter and the main-looper handler. */
@RunWith(RobolectricTestRunner.class)
public class KWebViewTest {
    /**
     * One Object[] per callback, in argument order: message, origin, isMainFrame, reply; post
     * clears the list first, so index 0 belongs to the current call.
     */
    private final List<Object[]> received = new ArrayList<>();
    /**
     * Runs the Callable given to getOrCreatePeer and returns its result; every other method gets
     * null.
     */
    private final InvocationHandler reply = (proxy, method, args) ->
            "getOrCreatePeer".equals(method.getName()) ? ((Callable<?>) args[0]).call() : null;
    private final k listener = new k((androidx.webkit.f) (view, message, origin, isMainFrame, replyProxy) ->
            received.add(new Object[] {message, origin, isMainFrame, replyProxy}), 0);

    /**
     * Reads pairs two at a time, so an odd count throws ArrayIndexOutOfBoundsException; a method
     * that is not named yields null, e.g. answering("getType", 2) answers getType with 2 and
     * getAsString with null.
     */
    private static InvocationHandler answering(Object... namesAndValues) {
        Map<String, Object> answers = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) answers.put((String) namesAndValues[i], namesAndValues[i + 1]);
        return (proxy, method, args) -> answers.get(method.getName());
    }

    private androidx.webkit.d post(boolean arrayBufferSupported, InvocationHandler message) {
        o.d.a = arrayBufferSupported;
        received.clear();
        Uri origin = Uri.parse("https://origin.test");
        listener.onPostMessage(null, message, origin, true, reply);
        // The unknown payload type reaches no callback, and post reports that as null.
        if (received.isEmpty()) return null;
        Object[] call = received.get(0);
        assertSame(origin, call[1]);
        assertEquals(true, call[2]);
        // The g handed to the app must hold, in a, a proxy whose handler is reply itself.
        assertSame(reply, Proxy.getInvocationHandler(((g) call[3]).a));
        return (androidx.webkit.d) call[0];
    }

    @After
    public void resetFeature() {
        // o.d.a is static, so leaving it true would change the tests that run later.
        o.d.a = false;
    }

    @Test
    public void webMessagesReachTheAppListenerByPayloadType() {
        InvocationHandler[] ports = {answering()};
        InvocationHandler text = answering("getType", 0, "getAsString", "hello");
        assertEquals("hello", post(true, answering("getPorts", ports, "getMessagePayload", text)).getData());

        byte[] bytes = {1, 2, 3};
        InvocationHandler buffer = answering("getType", 1, "getAsArrayBuffer", bytes);
        assertArrayEquals(bytes, post(true, answering("getPorts", ports, "getMessagePayload", buffer)).getArrayBuffer());

        InvocationHandler unknown = answering("getType", 2);
        assertNull(post(true, answering("getPorts", ports, "getMessagePayload", unknown)));

        // With the flag false, the message is read through getData, here with an empty ports
        // array.
        InvocationHandler legacy = answering("getPorts", new InvocationHandler[0], "getData", "old");
        assertEquals("old", post(false, legacy).getData());

        assertArrayEquals(new String[] {"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"}, listener.getSupportedFeatures());
    }

    @Test
    public void providerFactoryHandsOutProxiesOverTheWebViewsHandlers() {
        String[] features = {"PROFILE", "STATICS"};
        InvocationHandler webView = answering(), profiles = answering(), converter = answering();
        k factory = new k(new WebViewProviderFactoryBoundaryInterface() {
            public String[] getSupportedFeatures() { return features; }
            public InvocationHandler createWebView(WebView view) { return webView; }
            public InvocationHandler getProfileStore() { return profiles; }
            public InvocationHandler getStatics() { return null; }
            public InvocationHandler getWebkitToCompatConverter() { return converter; }
        }, 0);

        // assertSame: b returns the given array itself, not a copy.
        assertSame(features, factory.b());
        assertSame(webView, Proxy.getInvocationHandler(factory.createWebView(null)));
        assertSame(profiles, Proxy.getInvocationHandler(factory.getProfileStore()));
        assertSame(converter, Proxy.getInvocationHandler(factory.getWebkitToCompatConverter()));
        // A null handler comes back as null rather than as a proxy.
        assertNull(factory.getStatics());
    }

    @Test
    public void kindSevenHoldsAHandlerOnTheMainLooper() {
        // b_2 of a k built with 7 must be a Handler on the main looper.
        assertSame(Looper.getMainLooper(), ((Handler) new k(7).b_2).getLooper());
    }
}
