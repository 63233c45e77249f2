/*
 * Provides one small class whose instances act as many different callbacks: success listener, task
 * continuation, component factory, provider handler, guarded unit of work and ad-token listener.
 * Each instance is fixed at construction by an integer mode and a target object. Every interface
 * method switches on that mode and casts the target to the type its branch expects. A mode a
 * method does not list falls to that method's default branch, so the target's runtime type must
 * match what that branch casts to. The one non-switching method posts a gzipped JSON batch over
 * HTTP and turns every outcome into a status-bearing response object.
 */
package androidx.credentials.playservices;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.appcompat.widget.h2;
import androidx.appcompat.widget.q1;
import androidx.appcompat.widget.x1;
import androidx.core.view.o;
import androidx.work.impl.constraints.trackers.i;
import androidx.work.impl.model.q;

import com.google.android.datatransport.cct.internal.m;
import com.google.android.datatransport.cct.internal.u;
import com.google.android.datatransport.runtime.j;
import com.google.android.datatransport.runtime.scheduling.persistence.f;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.e;
import com.google.firebase.components.p;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.model.MediationUtils;
import com.google.firebase.crashlytics.ndk.CrashlyticsNdkRegistrar;
import com.google.firebase.database.core.o0;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource;
import com.unity3d.mediation.InitState;
import com.unity3d.mediation.TokenFetchTask;
import com.unity3d.mediation.TokenFetcher;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class b implements OnSuccessListener, com.google.android.datatransport.runtime.synchronization.b, e, com.google.firebase.inject.a, Continuation, o, IUnityAdsTokenListener {
    // Selects which of the callback behaviours below this instance performs.
    public final int a_3;
    // The object the selected behaviour operates on.
    public final Object b_2;

    /**
     * Nothing checks that the mode suits the target; a mismatch only surfaces later as a
     * ClassCastException when a branch casts the target.
     */
    public b(Object target, int mode) {
        this.a_3 = mode;
        this.b_2 = target;
    }

    /**
     * The mode is fixed at 15 here and the second argument is not stored.
     */
    public b(ExecutorService executorService, o0 ignored) {
        this.a_3 = 15;
        this.b_2 = executorService;
    }

    @Override
    public final void a(Provider provider) {
        // Called with a provider that has become available; the mode decides which holder receives
        // the resolved value.
        switch (this.a_3) {
            // Mode 9 publishes the native crash component into the target's atomic reference,
            // logging first only when the tag is enabled at debug level.
            case 9:
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
                }
                ((com.google.firebase.crashlytics.internal.a) this.b_2).b.set((CrashlyticsNativeComponent) provider.get());
                return;
            case 14:
                // Mode 14 clears the target's reference when the provider resolves to null and
                // calls q1.b() otherwise.
                AtomicReference atomicReference = ((com.google.firebase.database.android.a) this.b_2).c;
                if (provider.get() == null) {
                    atomicReference.set(null);
                } else {
                    q1.b();
                }
                return;
            case 15:
                provider.get().getClass();
                throw new ClassCastException();
            // Mode 16 stores the resolved value into the same reference field that mode 14 clears.
            case 16:
                ((com.google.firebase.database.android.a) this.b_2).c.set((com.google.firebase.auth.internal.a) provider.get());
                return;
            default:
                com.google.firebase.functions.b functions = (com.google.firebase.functions.b) this.b_2;
                provider.getClass();
                if (provider.get() == null) {
                    functions.d.set(null);
                    throw null;
                } else {
                    throw new ClassCastException();
                }
        }
    }

    @Override
    public final Object b(h2 container) {
        // Acts as a component factory: the container resolves dependencies by class or by
        // qualified key.
        int currentMode = this.a_3;
        Object currentTarget = this.b_2;
        switch (currentMode) {
            case 7:
                // Mode 7 returns the stored target unchanged, so the same instance is handed out
                // on every call.
                return currentTarget;
            case 8:
                CrashlyticsRegistrar crashlyticsRegistrar = (CrashlyticsRegistrar) currentTarget;
                int registrarState = CrashlyticsRegistrar.d_2;
                long currentTimeMillis = System.currentTimeMillis();
                // The three executor services are looked up through the registrar's own keys a,
                // b_2 and c_2; the other dependencies are resolved by class.
                FirebaseCrashlytics init = FirebaseCrashlytics.init((FirebaseApp) container.a(FirebaseApp.class), (FirebaseInstallationsApi) container.a(FirebaseInstallationsApi.class), container.h(CrashlyticsNativeComponent.class), container.h(com.google.firebase.analytics.connector.a.class), container.h(com.google.firebase.remoteconfig.interop.a.class), (ExecutorService) container.e(crashlyticsRegistrar.a), (ExecutorService) container.e(crashlyticsRegistrar.b_2), (ExecutorService) container.e(crashlyticsRegistrar.c_2));
                long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
                // The duration is measured with the wall clock around the init call only. A 20 ms
                // init logs "blocked main for 20 ms" at debug level, while a 10 ms init logs
                // nothing.
                if (elapsedMillis > 16) {
                    String message = "Initializing Crashlytics blocked main for " + elapsedMillis + " ms";
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", message, null);
                    }
                }
                return init;
            case 13:
                // Mode 13 delegates construction entirely to the registrar's static helper.
                return CrashlyticsNdkRegistrar.a((CrashlyticsNdkRegistrar) currentTarget, container);
            default:
                // In the default branch the target is a qualified key, used only to pick which
                // executor the built object receives.
                p executorKey = (p) currentTarget;
                // Combines the application context, the app's persistence key, the results of
                // container.c and container.f, and the keyed executor.
                return new com.google.firebase.heartbeatinfo.c((Context) container.a(Context.class), ((FirebaseApp) container.a(FirebaseApp.class)).getPersistenceKey(), container.c(p.a(com.google.firebase.heartbeatinfo.d.class)), container.f(com.google.firebase.platforminfo.b.class), (Executor) container.e(executorKey));
        }
    }

    @Override
    public final Object c() {
        // Runs as a unit of work and returns null in both branches.
        switch (this.a_3) {
            case 5:
                q owner = (q) this.b_2;
                f eventStore = (f) owner.j;
                // Both statements share one transaction, so the dropped-event rows and the upload
                // timestamp change together or not at all.
                SQLiteDatabase database = eventStore.b();
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The timestamp is taken from eventStore.b.i() and concatenated into the SQL
                    // text rather than bound as a parameter.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.b.i()).execute();
                    // The transaction must be marked successful before the finally block ends it;
                    // an exception from either statement skips this line, so neither change is
                    // kept.
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            default:
                i initializer = (i) this.b_2;
                // The default branch queries the event store and, for each transport context
                // returned, calls u on initializer.d_2 with 1 and false.
                for (j transportContext : (Iterable<j>) ((f) initializer.c_2).d(new q1())) {
                    ((x1) initializer.d_2).u(transportContext, 1, false);
                }
                return null;
        }
    }

    // Posts the request as gzipped JSON; redirects are handed back to the caller, not followed.
    public final com.google.android.datatransport.cct.b d(x1 request) throws IOException {
        // The request carries the target URL in b_2, the batch in c_2 and an optional API key in
        // d.
        URL contentHandler = (URL) request.b_2;
        com.google.android.datatransport.cct.c db = (com.google.android.datatransport.cct.c) this.b_2;
        String tag = _COROUTINE.a.u("CctTransportBackend");
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", contentHandler));
        }
        HttpURLConnection connection = (HttpURLConnection) contentHandler.openConnection();
        // The connect timeout is a fixed 30 seconds, while the read timeout comes from the
        // backend's configured g_2.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(db.g_2);
        connection.setDoOutput(true);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.3.0"));
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        // The key header is only added when a key is present; a null key sends the request without
        // it.
        String apiKey = (String) request.d;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            OutputStream outputStream = connection.getOutputStream();
            try {
                // The body is written through a writer, then a gzip stream, then the connection's
                // output stream, so the JSON is compressed on the way out.
                GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                try {
                    androidx.work.impl.utils.f encoderHolder = db.a_3;
                    m batch = (m) request.c_2;
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipStream));
                    com.google.firebase.encoders.json.d encoderConfig = (com.google.firebase.encoders.json.d) encoderHolder.b;
                    com.google.firebase.encoders.json.e jsonWriter = new com.google.firebase.encoders.json.e(bufferedWriter, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d);
                    jsonWriter.h(batch);
                    jsonWriter.j();
                    // Flushing the buffered writer pushes pending JSON into the gzip stream before
                    // it is closed.
                    jsonWriter.b.flush();
                } catch (Throwable th) {
                    try {
                        gzipStream.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                    throw th;
                }
                // Closing the gzip stream before the raw output stream writes the gzip trailer; a
                // body without it cannot be decompressed.
                gzipStream.close();
            } catch (Throwable th) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                }
                throw th;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException connectError) {
            _COROUTINE.a.q(connectError, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new com.google.android.datatransport.cct.b(500, null, 0L);
        } catch (com.google.firebase.encoders.b | IOException encodeError) {
            _COROUTINE.a.q(encodeError, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new com.google.android.datatransport.cct.b(400, null, 0L);
        }
        // Reading the status code is the first step after the body is sent; errors from here on
        // propagate to the caller as IOException.
        int responseCode = connection.getResponseCode();
        Integer statusCode = Integer.valueOf(responseCode);
        String statusTag = _COROUTINE.a.u("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", statusCode));
        }
        _COROUTINE.a.p(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        _COROUTINE.a.p(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
        // Codes 301, 302 and 307 take the redirect path at the end of the method. Any other code
        // except 200 returns at once; for example, 503 becomes (503, null, 0) with no body read.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new com.google.android.datatransport.cct.b(responseCode, null, 0L);
            }
            InputStream inputStream = connection.getInputStream();
            com.google.android.datatransport.cct.b response;
            try {
                // The body is decompressed only when the response declares exactly "gzip";
                // otherwise the raw stream is parsed as-is.
                InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                try {
                    // The third field of the response is the a_3 value parsed from the JSON body;
                    // the redirect slot stays null on success.
                    response = new com.google.android.datatransport.cct.b(responseCode, null, u.a(new BufferedReader(new InputStreamReader(responseStream))).a_3);
                } catch (Throwable th) {
                    if (responseStream != null) {
                        try {
                            responseStream.close();
                        } catch (Throwable suppressed) {
                            th.addSuppressed(suppressed);
                        }
                    }
                    throw th;
                }
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                }
                throw th;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return response;
        }
        // The redirect target comes from the Location header. If that header is absent, the URL
        // constructor throws MalformedURLException, which reaches the caller as an IOException.
        return new com.google.android.datatransport.cct.b(responseCode, new URL(connection.getHeaderField("Location")), 0L);
    }

    @Override
    public final void onSuccess(Object result) {
        int currentMode = this.a_3;
        Object currentTarget = this.b_2;
        // Modes 0 through 3 behave identically, forwarding the task result unchanged to the stored
        // callback.
        switch (currentMode) {
            case 0: {
                d callback = (d) currentTarget;
                int hiddenActivityState = HiddenActivity.c;
                callback.invoke(result);
                return;
            }
            case 1: {
                d callback = (d) currentTarget;
                int hiddenActivityState = HiddenActivity.c;
                callback.invoke(result);
                return;
            }
            case 2: {
                d callback = (d) currentTarget;
                int hiddenActivityState = HiddenActivity.c;
                callback.invoke(result);
                return;
            }
            case 3: {
                d callback = (d) currentTarget;
                int hiddenActivityState = HiddenActivity.c;
                callback.invoke(result);
                return;
            }
            default:
                // Any other mode hands the target and the result to AndroidAppSetIdDataSource.a.
                AndroidAppSetIdDataSource.a((com.google.firebase.heartbeatinfo.i) currentTarget, result);
                return;
        }
    }

    @Override
    public final void onUnityAdsTokenReady(String token) {
        // The holder packs three roles: primary is a one-shot AtomicBoolean guard, secondary is
        // the pending fetch task, and tertiary is the timer.
        com.google.firebase.database.android.MultiRoleHolder errorReporter = (com.google.firebase.database.android.MultiRoleHolder) this.b_2;
        // A null or empty token is reported as error code 2, but only by the first caller to flip
        // the guard. Once it is flipped, later token callbacks return without reporting.
        if (token == null || token.isEmpty()) {
            // compareAndSet(false, true) succeeds at most once per holder, so each fetch task gets
            // a single result and its timer is cancelled once.
            if (((AtomicBoolean) errorReporter.primary).compareAndSet(false, true)) {
                ((TokenFetchTask) errorReporter.secondary).reportResult(2, "Unity returned a null or empty token.");
                ((Timer) errorReporter.tertiary).cancel();
                return;
            }
            return;
        }
        if (((AtomicBoolean) errorReporter.primary).compareAndSet(false, true)) {
            TokenFetchTask tokenFetchTask = (TokenFetchTask) errorReporter.secondary;
            AtomicReference atomicReference = tokenFetchTask.adapter.state;
            long startTime = tokenFetchTask.startTime;
            Enums.AdNetworkName adNetworkName = tokenFetchTask.adNetworkName;
            TokenFetcher tokenFetcher = tokenFetchTask.tokenFetcher;
            if (token.isEmpty()) {
                String msg = tokenFetchTask.errorMessage.concat(" null or missing token returned by the ad network.");
                com.google.firebase.database.core.utilities.MultiFunctionHolder.logInfo(msg);
                tokenFetcher.tracker.reportHeaderBiddingTokenError(tokenFetchTask.requestId, MediationUtils.adapterFor(adNetworkName), (InitState) atomicReference.get(), 2, msg, MediationUtils.elapsedSince(startTime));
            } else {
                // A valid token is stored in the shared token map under the key of the entry this
                // task was created for.
                tokenFetchTask.tokenMap.put((String) tokenFetchTask.entry.getKey(), token);
                DiagnosticEventReporter diagnosticEventReporter = tokenFetcher.tracker;
                String requestId = tokenFetchTask.requestId;
                MediationAdapter mediationAdapter = MediationUtils.adapterFor(adNetworkName);
                long elapsed = MediationUtils.elapsedSince(startTime);
                InitState initState = (InitState) atomicReference.get();
                diagnosticEventReporter.getClass();
                HashMap hashMap = new HashMap();
                DiagnosticEventReporter.addAdNetworkInfo(hashMap, mediationAdapter);
                hashMap.put("ADAPTER_INITIALIZATION_STATE", initState.name());
                HashMap nbrs = new HashMap();
                // The elapsed milliseconds are narrowed to int for the numeric map, so durations
                // above Integer.MAX_VALUE would wrap.
                nbrs.put("TOKEN_OPERATION_TIME_ELAPSED_IN_MILLISECONDS", (int) elapsed);
                diagnosticEventReporter.sendDiagnosticEvent(TrackingEventType.EVENT_TYPE_GET_HB_TOKEN_SUCCESS, requestId, null, hashMap, nbrs);
            }
            // Counting down the latch releases whoever waits for this fetch. The timer is
            // cancelled afterwards so it cannot report a second result.
            tokenFetchTask.latch.countDown();
            ((Timer) errorReporter.tertiary).cancel();
        }
    }

    @Override
    public final Object then(Task task) {
        // The completed task passed in is never inspected; every branch proceeds the same way
        // whether it succeeded or failed.
        switch (this.a_3) {
            // Mode 10 signals completion on a latch and returns null.
            case 10:
                ((CountDownLatch) this.b_2).countDown();
                return null;
            // Mode 11 runs the stored action and returns an already-completed task with a null
            // result.
            case 11:
                ((Runnable) this.b_2).run();
                return Tasks.forResult(null);
            default:
                // The default mode chains to the task that the target's call() produces.
                return (Task) ((com.google.firebase.crashlytics.internal.common.j) this.b_2).call();
        }
    }
}
