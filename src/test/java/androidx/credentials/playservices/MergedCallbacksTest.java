/*
 * Robolectric tests that build the same two-argument wrapper around many kinds of target, each
 * paired with an integer selector, and check through its onSuccess, a, b, c, then and d entry
 * points that each selector hands work to its own target. The application context and FirebaseApp
 * are shared across tests. Database tests use an in-memory SQLite database and a store whose clock
 * the test controls. Upload tests use a MockWebServer whose queued replies are consumed one per
 * request, in order.
 */
package androidx.credentials.playservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.appcompat.widget.h2;
import androidx.appcompat.widget.x1;

import com.google.android.datatransport.cct.internal.m;
import com.google.android.datatransport.runtime.j;
import com.google.android.datatransport.runtime.scheduling.persistence.f;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.p;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.ndk.CrashlyticsNdkRegistrar;
import com.google.firebase.installations.FirebaseInstallationsApi;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class MergedCallbacksTest {
    /**
     * Robolectric supplies the application; container tests register it under the Context key and
     * expect the built component to hold this same instance.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The Crashlytics and heartbeat tests compare this app by identity or by its persistence key,
     * never by option values.
     */
    private final FirebaseApp app = new FirebaseApp(context, "app", new FirebaseOptions("1:2:android:3", "2"));

    @Test
    public void successModeForwardsResultToCallback() {
        List<Object> received = new ArrayList<>();
        Object result = new Object();
        // The lambda appends whatever the callback receives, so the one-element list proves the
        // result arrives exactly once and unchanged.
        new b(new d(r -> received.add(r)), 0).onSuccess(result);
        assertEquals(Collections.singletonList(result), received);
    }

    @Test
    public void appSetIdResultReachesDataSourceReceiver() {
        List<Object> received = new ArrayList<>();
        new b(new com.google.firebase.heartbeatinfo.i(r -> received.add(r)), 4).onSuccess("app-set-id");
        assertEquals(Collections.singletonList("app-set-id"), received);
    }

    @Test
    public void metricsResetDeletesDropsAndStampsUploadTimeInOneTransaction() {
        // SQLiteDatabase.create(null) opens an in-memory database that is discarded on close, so
        // nothing persists between tests.
        try (SQLiteDatabase db = SQLiteDatabase.create(null)) {
            // The store reads the clock through now::get, so moving it from 1000 to 5000 before
            // the reset tells the stamped upload time apart from construction time.
            AtomicLong now = new AtomicLong(1000);
            f store = new f(db, now::get);
            db.execSQL("INSERT INTO log_event_dropped VALUES ('source', 1, 3)");
            now.set(5000);
            // c() is expected to return null after clearing every dropped-event row and writing
            // the clock value, 5000, into last_metrics_upload_ms.
            assertNull(new b(new androidx.work.impl.model.q(store), 5).c());
            assertEquals(0, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
            assertEquals(5000, DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state", null));

            // A failing update rolls the delete back.
            db.execSQL("INSERT INTO log_event_dropped VALUES ('source', 1, 3)");
            db.execSQL("DROP TABLE global_log_event_state");
            // With the table gone, c() must propagate the SQLiteException rather than swallow it,
            // and the re-inserted row must survive.
            assertThrows(SQLiteException.class, () -> new b(new androidx.work.impl.model.q(store), 5).c());
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
        }
    }

    @Test
    public void workInitializerSchedulesEveryContextWithEvents() {
        try (SQLiteDatabase db = SQLiteDatabase.create(null)) {
            f store = new f(db, () -> 0L);
            // Three contexts, but context 3 gets no events; only contexts with at least one event
            // are expected to be scheduled.
            db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 0), (2, 'log', 1), (3, 'idle', 0)");
            db.execSQL("INSERT INTO events (context_id) VALUES (1), (1), (2)");
            x1 scheduler = new x1(null, null, null);
            assertNull(new b(new androidx.work.impl.constraints.trackers.i(store, scheduler), 6).c());
            Set<Object> contexts = new HashSet<>();
            // Every recorded call must carry 1 and false as its second and third arguments; only
            // the first argument changes from context to context.
            for (Object[] call : scheduler.scheduled) {
                contexts.add(call[0]);
                assertEquals(Arrays.asList(1, false), Arrays.asList(call[1], call[2]));
            }
            // Size 2, although context 1 has two events, shows each context is scheduled once and
            // not once per event.
            assertEquals(2, scheduler.scheduled.size());
            assertEquals(new HashSet<>(Arrays.asList(new j("cct", 0), new j("log", 1))), contexts);
        }
    }

    @Test
    public void fixedInstanceFactoryReturnsItsTarget() {
        Object component = new Object();
        // With selector 7 the wrapped object comes back by identity, and the empty container shows
        // no lookups are needed for it.
        assertSame(component, new b(component, 7).b(new h2(Collections.emptyMap())));
    }

    @Test
    public void crashlyticsFactoryInitsFromContainer() {
        CrashlyticsRegistrar registrar = new CrashlyticsRegistrar();
        FirebaseInstallationsApi installations = new FirebaseInstallationsApi() {};
        ExecutorService background = Executors.newSingleThreadExecutor();
        ExecutorService blocking = Executors.newSingleThreadExecutor();
        ExecutorService lightweight = Executors.newSingleThreadExecutor();
        // The app and the installations API are keyed by class through p.a, while the three
        // executors go under the registrar's own fields a, b_2 and c_2.
        Map<p, Object> components = new HashMap<>();
        components.put(p.a(FirebaseApp.class), app);
        components.put(p.a(FirebaseInstallationsApi.class), installations);
        components.put(registrar.a, background);
        components.put(registrar.b_2, blocking);
        components.put(registrar.c_2, lightweight);
        FirebaseCrashlytics crashlytics = (FirebaseCrashlytics) new b(registrar, 8).b(new h2(components));
        assertSame(app, crashlytics.app);
        assertSame(installations, crashlytics.installations);
        // Three distinct executors make any swap among background, blocking and lightweight fail
        // the list comparison.
        assertEquals(Arrays.asList(background, blocking, lightweight), Arrays.asList(crashlytics.backgroundExecutor, crashlytics.blockingExecutor, crashlytics.lightweightExecutor));
    }

    @Test
    public void ndkFactoryBuildsNativeComponentForContainerContext() {
        // Only the Context key is registered, and the native component must hold that very
        // context.
        Object component = new b(new CrashlyticsNdkRegistrar(), 13).b(new h2(Collections.singletonMap(p.a(Context.class), context)));
        assertSame(context, ((CrashlyticsNdkRegistrar.NativeComponent) component).context);
    }

    @Test
    public void heartbeatFactoryBuildsControllerFromContainer() {
        // The same key object builds the wrapper and registers the executor, and the controller is
        // expected to end up holding that executor.
        p executorKey = new p("Background", java.util.concurrent.Executor.class);
        java.util.concurrent.Executor executor = Runnable::run;
        Map<p, Object> components = new HashMap<>();
        components.put(p.a(Context.class), context);
        components.put(p.a(FirebaseApp.class), app);
        components.put(executorKey, executor);
        com.google.firebase.heartbeatinfo.c controller = (com.google.firebase.heartbeatinfo.c) new b(executorKey, 12).b(new h2(components));
        assertSame(context, controller.context);
        // Compared by value: the controller keeps the app's persistence key, not the app itself.
        assertEquals(app.getPersistenceKey(), controller.persistenceKey);
        assertSame(executor, controller.executor);
    }

    @Test
    public void nativeComponentArrivesInProxy() {
        com.google.firebase.crashlytics.internal.a proxy = new com.google.firebase.crashlytics.internal.a();
        CrashlyticsNativeComponent component = new CrashlyticsNativeComponent() {};
        // a takes a provider; the component it yields must land in the proxy's reference b.
        new b(proxy, 9).a(() -> component);
        assertSame(component, proxy.b.get());
    }

    @Test
    public void appCheckProviderClearsOnNull() {
        com.google.firebase.database.android.a tokenProvider = new com.google.firebase.database.android.a();
        tokenProvider.c.set("old");
        // A provider yielding null must clear the stored value 'old'.
        new b(tokenProvider, 14).a(() -> null);
        assertNull(tokenProvider.c.get());
    }

    @Test
    public void tokenChangeListenerModeThrows() {
        b listener = new b((ExecutorService) null, (com.google.firebase.database.core.o0) null);
        // A provider whose value is a String is expected to fail with ClassCastException.
        assertThrows(ClassCastException.class, () -> listener.a(() -> "provider"));
    }

    @Test
    public void authProviderArrives() {
        com.google.firebase.database.android.a tokenProvider = new com.google.firebase.database.android.a();
        com.google.firebase.auth.internal.a auth = new com.google.firebase.auth.internal.a() {};
        // Selector 16 stores the auth object itself in the same reference that the App Check test
        // clears.
        new b(tokenProvider, 16).a(() -> auth);
        assertSame(auth, tokenProvider.c.get());
    }

    @Test
    public void functionsAppCheckModeClearsThenThrows() {
        com.google.firebase.functions.b contextProvider = new com.google.firebase.functions.b();
        contextProvider.d.set("old");
        // Under selector 17 a null value clears d before the NullPointerException escapes, which
        // the next assertion checks; a String value fails its cast instead.
        assertThrows(NullPointerException.class, () -> new b(contextProvider, 17).a(() -> null));
        assertNull(contextProvider.d.get());
        assertThrows(ClassCastException.class, () -> new b(contextProvider, 17).a(() -> "app-check"));
    }

    @Test
    public void continuationReleasesLatch() {
        CountDownLatch latch = new CountDownLatch(2);
        // The latch starts at 2, so a count of 1 shows one countDown per completed task, and then
        // returns null.
        assertNull(new b(latch, 10).then(Tasks.forResult("done")));
        assertEquals(1, latch.getCount());
    }

    @Test
    public void continuationRunsRunnableAndContinues() {
        AtomicInteger runs = new AtomicInteger();
        // then runs the Runnable once and returns a task that has already succeeded with a null
        // result.
        Task next = (Task) new b((Runnable) runs::incrementAndGet, 11).then(Tasks.forResult("done"));
        assertEquals(1, runs.get());
        assertTrue(next.isSuccessful());
        assertNull(next.getResult());
    }

    @Test
    public void continuationChainsToCallableTask() {
        Task task = Tasks.forResult("next");
        // The callable's task is returned by identity, so the continuation chains to it rather
        // than wrapping it.
        assertSame(task, new b((com.google.firebase.crashlytics.internal.common.j) () -> task, 18).then(Tasks.forResult("done")));
    }

    @Test
    public void uploadPostsGzippedJsonAndMapsReplies() throws Exception {
        b backend = new b(new com.google.android.datatransport.cct.c(10000), 19);
        m batch = new m(Collections.singletonList(Collections.singletonMap("source", "app")));
        try (MockWebServer server = new MockWebServer()) {
            Buffer gzipped = new Buffer();
            // The first reply is gzip-compressed by hand and labelled with Content-Encoding; its
            // wait time is a JSON string, yet the result expects the long 1500.
            try (okio.BufferedSink sink = Okio.buffer(new okio.GzipSink(gzipped))) {
                sink.writeUtf8("{\"nextRequestWaitMillis\":\"1500\"}");
            }
            server.enqueue(new MockResponse().setHeader("Content-Encoding", "gzip").setBody(gzipped));
            server.enqueue(new MockResponse().setBody("{\"nextRequestWaitMillis\":25}"));
            // The result must report the 302 and its Location URL, not the outcome of following
            // the redirect.
            server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "http://127.0.0.1/moved"));
            // The 503 body carries a wait time, but the expected result holds 0, so error bodies
            // are not read for it.
            server.enqueue(new MockResponse().setResponseCode(503).setBody("{\"nextRequestWaitMillis\":9}"));
            URL url = server.url("/log").url();

            com.google.android.datatransport.cct.b ok = backend.d(new x1(url, batch, "key"));
            // Result fields a, b and c are checked as status code, redirect URL (null without a
            // redirect) and next-request wait in milliseconds.
            assertEquals(Arrays.asList(200, null, 1500L), Arrays.asList(ok.a, ok.b, ok.c));
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            assertEquals("gzip", request.getHeader("Content-Encoding"));
            assertEquals("application/json", request.getHeader("Content-Type"));
            assertEquals("key", request.getHeader("X-Goog-Api-Key"));
            // The recorded body is gunzipped to compare the exact JSON the one-entry batch turned
            // into.
            assertEquals("{\"logRequest\":[{\"source\":\"app\"}]}", Okio.buffer(new GzipSource(request.getBody())).readUtf8());

            com.google.android.datatransport.cct.b plain = backend.d(new x1(url, batch, null));
            assertEquals(Arrays.asList(200, 25L), Arrays.asList(plain.a, plain.c));
            // A null key must leave the X-Goog-Api-Key header off the request.
            assertNull(server.takeRequest().getHeader("X-Goog-Api-Key"));

            com.google.android.datatransport.cct.b moved = backend.d(new x1(url, batch, null));
            assertEquals(Arrays.asList(302, new URL("http://127.0.0.1/moved")), Arrays.asList(moved.a, moved.b));

            com.google.android.datatransport.cct.b failed = backend.d(new x1(url, batch, null));
            assertEquals(Arrays.asList(503, null, 0L), Arrays.asList(failed.a, failed.b, failed.c));
        }
    }

    @Test
    public void uploadToRefusedConnectionReturns500() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start();
        URL url = server.url("/log").url();
        // After shutdown nothing listens at the URL, and the refused connection must come back as
        // status 500 with no URL and zero wait, not as an exception.
        server.shutdown();
        com.google.android.datatransport.cct.b refused = new b(new com.google.android.datatransport.cct.c(10000), 19).d(new x1(url, new m(Collections.emptyList()), null));
        assertEquals(Arrays.asList(500, null, 0L), Arrays.asList(refused.a, refused.b, refused.c));
    }
}
