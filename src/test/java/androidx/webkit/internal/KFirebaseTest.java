/*
 * Robolectric tests for a wrapper k whose constructor arguments pick its role: a DataStore state
 * cache, a Crashlytics settings parser, a database info-listen provider, tree visitors, an
 * analytics crash logger with listener registration, and Auth task continuations. Each test builds
 * k over one target, drives one or two methods and checks what reached the target. ShadowLog
 * captures android.util.Log output, which logged searches by tag and message fragment.
 */
package androidx.webkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import androidx.datastore.core.d;
import androidx.datastore.core.i1;
import androidx.datastore.core.r1;
import androidx.datastore.core.w0;
import com.google.android.gms.internal.firebase_auth_api.zzair;
import com.google.android.gms.internal.firebase_auth_api.zzaix;
import com.google.android.gms.measurement.internal.d0;
import com.google.android.gms.measurement.internal.k1;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.b0;
import com.google.firebase.crashlytics.internal.settings.a;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.n0;
import com.google.firebase.database.core.view.QuerySpec;
import com.google.firebase.database.snapshot.Node;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The DataStore cache, settings parse, database, analytics connector and Auth continuations. */
@RunWith(RobolectricTestRunner.class)
public class KFirebaseTest {
    /**
     * Matches on a fragment, so checks still pass when the message has a prefix or suffix around
     * the text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void stateCacheKeepsFinalAndNewerData() {
        // r1.b is expected before any update; then an equal-version d keeps the held v1, while the
        // higher version 2 replaces it.
        k cache = new k(1);
        assertSame(r1.b, cache.d());
        d<Object> v1 = new d<>(1);
        cache.f(v1);
        cache.f(new d<>(1));
        assertSame(v1, cache.d());
        d<Object> v2 = new d<>(2);
        cache.f(v2);
        assertSame(v2, cache.d());
        // Once an i1 is stored, even the lower-version d(0) is accepted.
        cache.f(new i1<>(3));
        d<Object> older = new d<>(0);
        cache.f(older);
        assertSame(older, cache.d());
        w0<Object> closed = new w0<>();
        cache.f(closed);
        // After a w0 is stored, even the newer d(5) is ignored, so w0 is final.
        cache.f(new d<>(5));
        assertSame(closed, cache.d());
    }

    @Test
    public void settingsParseVersionThreeOrDefaults() throws Exception {
        // b() is fixed at 1000 and drives the defaults' expiry; the version-3 expiry is checked
        // against the system clock instead.
        k parser = new k(new d0(0) {
            @Override
            public long b() {
                return 1000L;
            }
        }, 0);
        long before = System.currentTimeMillis();
        a v3 = parser.e(new JSONObject("{settings_version:3, cache_duration:10, on_demand_upload_rate_per_minute:2.5,"
                + " session:{max_custom_exception_events:4}, features:{collect_anrs:true}}"));
        // cache_duration 10 becomes an expiry 10000 ms after parse time, bounded by clock readings
        // taken before and after the parse.
        assertTrue(v3.expiresAtMillis >= before + 10_000 && v3.expiresAtMillis <= System.currentTimeMillis() + 10_000);
        assertEquals(4, v3.sessionData.maxCustomExceptionEvents);
        assertTrue(v3.featureFlagData.collectReports && v3.featureFlagData.collectAnrs && !v3.featureFlagData.collectBuildIds);
        assertEquals(2.5, v3.onDemandUploadRatePerMinute, 0);
        // Backoff base 1.2 and step 60 are absent from the input, so these are the expected
        // defaults.
        assertEquals(1.2, v3.onDemandBackoffBase, 0);
        assertEquals(60, v3.onDemandBackoffStepDurationSeconds);

        // An explicit expires_at is used as given, and a missing session block yields 8 custom
        // exception events.
        a expiring = parser.e(new JSONObject("{settings_version:3, expires_at:1234, features:{}}"));
        assertEquals(1234L, expiring.expiresAtMillis);
        assertEquals(8, expiring.sessionData.maxCustomExceptionEvents);
        assertThrows(JSONException.class, () -> parser.e(new JSONObject("{settings_version:3}")));

        // Any version other than 3 ignores the input: expiry is the fixed clock plus one hour,
        // 1000 + 3600000, collect_reports stays true despite false, and a log line names the
        // version.
        a defaults = parser.e(new JSONObject("{settings_version:2, expires_at:1234, features:{collect_reports:false}}"));
        assertEquals(1000L + 3_600_000L, defaults.expiresAtMillis);
        assertTrue(defaults.featureFlagData.collectReports);
        assertTrue(logged("FirebaseCrashlytics", "settings version 2"));
    }

    @Test
    public void infoListenCompletesOnTheRepoAndStopDoesNothing() {
        List<String> completions = new ArrayList<>();
        k provider = new k(new Repo(), 0);
        // Completion must arrive once, as null, through the last argument, with the third adding
        // nothing; a() afterwards must add nothing either.
        provider.c(new QuerySpec(), new n0(), error -> completions.add("hash"), completions::add);
        assertEquals(Collections.singletonList(null), completions);
        provider.a(new QuerySpec());
        assertEquals(1, completions.size());
    }

    @Test
    public void treeVisitorsCollectValuesAndSkipKeptNodes() {
        HashMap<Object, Object> values = new HashMap<>();
        // Visiting /a/b with node 5 records the path string and the node's value in the map and
        // returns null.
        assertNull(new k(values, 27).h(new Path("/a/b"), new Node(5L), "acc"));
        assertEquals(Collections.singletonMap("/a/b", 5L), values);

        // The visitor appends path and value to the accumulator; a false flag reaches it with
        // value null, giving "acc/xnull", while a true flag returns "acc" untouched.
        k prune = new k((com.google.firebase.database.core.utilities.e<Object, Object>) (path, value, acc) ->
                acc + path.v() + value, 0);
        assertEquals("acc/xnull", prune.h(new Path("/x"), false, "acc"));
        assertEquals("acc", prune.h(new Path("/x"), true, "acc"));
    }

    @Test
    public void crashEventsGoToAnalyticsUnlessBlockedAndListenerRegisters() {
        com.google.android.gms.measurement.api.a sdk = new com.google.android.gms.measurement.api.a();
        k logger = new k(new com.google.firebase.analytics.connector.b(sdk), 0);
        Bundle blocked = new Bundle();
        blocked.putString("_e", "1");
        // A bundle containing _e is expected to be dropped, so no event reaches the SDK.
        logger.i(blocked);
        assertTrue(sdk.a.events.isEmpty());
        Bundle params = new Bundle();
        params.putString("fatal", "0");
        logger.i(params);
        assertEquals(1, sdk.a.events.size());
        assertEquals("clx", sdk.a.events.get(0)[0]);
        assertEquals("_ae", sdk.a.events.get(0)[1]);
        // Other crash events are logged under origin clx as _ae with _r set to 1.
        assertEquals(1L, ((Bundle) sdk.a.events.get(0)[2]).getLong("_r"));

        k1 listener = new k1() {};
        // The two-argument form keeps the listener in b_2 and registers one wrapper on the SDK
        // whose a field points back to this k.
        k registration = new k(sdk, listener);
        assertSame(listener, registration.b_2);
        assertEquals(1, sdk.a.listeners.size());
        assertSame(registration, ((com.google.firebase.analytics.connector.internal.b) sdk.a.listeners.get(0)).a);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void recaptchaCallFailsOpenWithAFakeToken() throws Exception {
        org.chromium.support_lib_boundary.util.b call = new org.chromium.support_lib_boundary.util.b();
        k wrapper = new k(call, 23);
        // A successful task yields its token; a failed one yields NO_RECAPTCHA and logs the error
        // message, and both values reach call in order.
        assertEquals("token", ((Task) wrapper.then((Task) Tasks.forResult("token"))).getResult());
        assertEquals("NO_RECAPTCHA", ((Task) wrapper.then((Task) Tasks.forException(new Exception("down")))).getResult());
        assertEquals(List.of("token", "NO_RECAPTCHA"), call.a);
        assertTrue(logged("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - down"));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void totpEnrollmentContinuationChecksTheResponse() throws Exception {
        FirebaseAuth auth = new FirebaseAuth();
        // A failed task's exception passes through, a response of the wrong type or with an empty
        // hash algorithm is rejected, and a valid response is copied field by field into a b0
        // bound to this auth.
        k continuation = new k(auth, 0);
        Exception down = new Exception("down");
        assertSame(down, ((Task) continuation.then((Task) Tasks.forException(down))).getException());
        IllegalArgumentException wrongType = assertThrows(IllegalArgumentException.class,
                () -> continuation.then((Task) Tasks.forResult(new zzair() {})));
        assertTrue(wrongType.getMessage().startsWith("Response should be an instance of StartTotpMfaEnrollmentResponse but was "));
        assertThrows(IllegalArgumentException.class,
                () -> continuation.then((Task) Tasks.forResult(new zzaix("SECRET", "", 6, 30, 1L, "session"))));
        Task done = (Task) continuation.then((Task) Tasks.forResult(new zzaix("SECRET", "SHA1", 6, 30, 1L, "session")));
        b0 secret = (b0) done.getResult();
        assertEquals(List.of("SECRET", "SHA1", 6, 30, 1L, "session"), List.of(secret.sharedSecretKey, secret.hashAlgorithm,
                secret.codeLength, secret.codeIntervalSeconds, secret.enrollmentCompletionDeadline, secret.sessionInfo));
        assertSame(auth, secret.firebaseAuth);
    }
}
