/*
 * Serves one of two roles, depending on the constructor. The one-argument constructor gives only
 * the load limiter and counters; the longer one also supplies the collaborators that report reads.
 * countLoad and countFirstLoad only tally, while checkLoadLimit keeps a sliding window of
 * admission times per ad unit. On an instance built with the short constructor, report hits a null
 * collaborator inside its try block, so it only logs.
 */
package com.google.android.datatransport.runtime;

import com.google.firebase.crashlytics.internal.model.MediationUtils;
import com.google.firebase.database.android.MultiRoleHolder;
import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.google.firebase.iid.PersistenceStore;
import com.google.firebase.sessions.ObjectHolder;
import com.unity3d.mediation.ConfigKey;
import com.unity3d.mediation.LoadCounter;
import com.unity3d.mediation.TooManyLoadRequestsException;
import com.unity3d.mediation.deviceinfo.DeviceInfo;
import com.unity3d.mediation.reporting.ReportCallback;
import com.unity3d.mediation.reporting.Reporter;
import com.unity3d.mediation.tracking.TrackingHttpClient;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents;
import com.unity3d.mediation.tracking.v2.proto.Platform;
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared implementation selected by mode: 10 is the load limiter (loadCounts total loads and
 * firstLoadCounts loads from UNLOADED per ad unit, maxLoads the loads allowed per window,
 * windowMillis the window in ms); 11 is the crash reporter, which sends a failed SDK task to the
 * diagnostics host.
 */
public final class LoadCounterReporter implements LoadCounter, Reporter {
    public final int mode;
    public final ConcurrentHashMap<String, Integer> loadCounts;
    public final ConcurrentHashMap<String, Integer> firstLoadCounts;
    public final AtomicInteger maxLoads;
    public final AtomicLong windowMillis;

    /**
     * Admission timestamps of each ad unit, oldest first; each deque also serves as its own unit's
     * lock.
     */
    private final ConcurrentHashMap<String, ArrayDeque<Long>> loadTimes = new ConcurrentHashMap<>();
    private MultiFunctionHolder hostNames;
    private MultiRoleHolder gameInfo;
    private TrackingHttpClient httpClient;
    private ObjectHolder sessionStore;
    private DeviceInfo deviceInfo;

    public LoadCounterReporter(int mode) {
        this.mode = mode;
        this.loadCounts = new ConcurrentHashMap<>();
        this.firstLoadCounts = new ConcurrentHashMap<>();
        // The defaults allow 3 loads per 30000 ms. Both values are atomics, so they can be changed
        // while the SDK runs, and each check reads the current values.
        this.maxLoads = new AtomicInteger(3);
        this.windowMillis = new AtomicLong(30000L);
    }

    public LoadCounterReporter(MultiFunctionHolder hostNames, MultiRoleHolder gameInfo, TrackingHttpClient httpClient, ObjectHolder sessionStore,
            DeviceInfo deviceInfo, int mode) {
        this(mode);
        this.hostNames = hostNames;
        this.gameInfo = gameInfo;
        this.httpClient = httpClient;
        this.sessionStore = sessionStore;
        this.deviceInfo = deviceInfo;
    }

    /** Counts every load() of the ad unit. */
    public void countLoad(String adUnitId) {
        // merge stores 1 for an ad unit seen for the first time, and otherwise adds 1 atomically.
        loadCounts.merge(adUnitId, 1, Integer::sum);
    }

    /** Counts a load that starts from UNLOADED. */
    public void countFirstLoad(String adUnitId) {
        firstLoadCounts.merge(adUnitId, 1, Integer::sum);
    }

    /**
     * Admits a load that starts from UNLOADED, or rejects it when maxLoads loads of the ad unit
     * were admitted within the last windowMillis milliseconds.
     */
    public void checkLoadLimit(String adUnitId) throws TooManyLoadRequestsException {
        // Each limit is read once, so the eviction, the comparison and the message within one
        // check use the same values.
        int maxLoads = this.maxLoads.get();
        long windowMillis = this.windowMillis.get();
        long now = System.currentTimeMillis();
        // computeIfAbsent is atomic on ConcurrentHashMap, so concurrent first checks of one ad
        // unit share the same deque.
        ArrayDeque<Long> times = loadTimes.computeIfAbsent(adUnitId, key -> new ArrayDeque<>());
        // ArrayDeque is not thread-safe, and evicting, testing and appending must act as one step
        // per ad unit.
        synchronized (times) {
            // Evicts times that are windowMillis or more old. Example with the defaults:
            // admissions at 0, 10000 and 20000 ms reject a load at 25000 (3 held). At 30000 the 0
            // entry is 30000 ms old and is dropped, so the load is admitted and the deque holds
            // 10000, 20000, 30000.
            while (!times.isEmpty() && now - times.peekFirst() >= windowMillis) {
                times.pollFirst();
            }
            // A rejected load records no time, so retries don't extend the window; a maxLoads of 0
            // rejects every load.
            if (times.size() >= maxLoads) {
                throw new TooManyLoadRequestsException("Too many load requests for ad unit " + adUnitId
                        + ": at most " + maxLoads + " loads every " + windowMillis + " ms.");
            }
            times.addLast(now);
        }
    }

    /** Sends the failure as a crash diagnostics event; reporting never throws. */
    public void report(Throwable throwable) {
        // Any Exception from building or sending the event, such as a null collaborator, is caught
        // and logged, so a failed report doesn't escape to the caller.
        try {
            // The full stack trace is rendered to text and sent as the stackTrace attribute.
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            DiagnosticEvents.DiagnosticsEvent.Builder builder = DiagnosticEvents.DiagnosticsEvent.newBuilder()
                    .setPlatform(Platform.PLATFORM_ANDROID)
                    .setSdkVersion(deviceInfo.getMediationSdkVersion())
                    .setBuildInfo(deviceInfo.buildInfo().buildDeviceInfo())
                    .setUnityPlayerAvailable(deviceInfo.getUnityPlayerAvailable())
                    .setAppInfo(gameInfo.getGameId())
                    .setAppId((String) gameInfo.tertiary)
                    .setEventType(TrackingEventType.EVENT_TYPE_CRASH)
                    .setTimestamp(MediationUtils.timestamp())
                    .setImpressionId("00000000-0000-0000-0000-000000000000")
                    .setEventId(UUID.randomUUID().toString())
                    .setSessionId((String) ((PersistenceStore) sessionStore.value).secondary)
                    .putAttributes("exception", throwable.getClass().getName())
                    .putAttributes("stackTrace", trace.toString());
            // Protobuf builders reject null values, so the message and the user id are set only
            // when present.
            if (throwable.getMessage() != null) {
                builder.putAttributes("message", throwable.getMessage());
            }
            String userId = (String) ((PersistenceStore) gameInfo.secondary).primary;
            if (userId != null) {
                builder.setUserId(userId);
            }
            // The diagnostics host comes from the hostname map; when it is missing, "" is used and
            // only the path remains. A host H becomes H + "/api/v2/diagnostic".
            String diagnosticsUrl = (String) ((LinkedHashMap) hostNames.value).get(ConfigKey.DIAGNOSTICS);
            httpClient.sendAsync(builder.build().toByteArray(),
                    (diagnosticsUrl == null ? "" : diagnosticsUrl) + "/api/v2/diagnostic", new ReportCallback(1));
        } catch (Exception ex) {
            // The failure is logged, never rethrown.
            MultiFunctionHolder.logError("Exception while sending crash report: ", ex);
        }
    }
}
