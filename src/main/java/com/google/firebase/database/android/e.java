package com.google.firebase.database.android;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.google.firebase.iid.PersistenceStore;
import com.unity3d.mediation.AdUnitRequest;
import com.unity3d.mediation.LineItemEventTracker;
import com.unity3d.mediation.WaterfallClient;
import com.unity3d.mediation.WaterfallLoadCallback;
import com.unity3d.mediation.gameinfo.GameInfo;
import com.unity3d.mediation.reporting.Reporter;
import com.unity3d.mediation.tracking.ConfigHolder;
import com.unity3d.mediation.tracking.SdkConfigHolder;
import com.unity3d.mediation.waterfallservice.LoaderContext;
import com.unity3d.mediation.waterfallservice.Waterfall;
import com.unity3d.mediation.waterfallservice.WaterfallLoader;

/**
 * Shared implementation whose slots b, c and d_2 mean what the constructor gives them: app info
 * (game id, PersistenceStore(12), app version), mode 9 token-callback state (AtomicBoolean,
 * TokenFetchTask, Timer), mode 13 waterfall client (DiagnosticEventReporter, EventTracker,
 * LoaderContext), a banner load-callback holder (b = LoadCallback), or an exception sink (b = Reporter).
 */
public final class e implements GameInfo, WaterfallClient {
    public final int mode;
    public Object b;
    public final Object c;
    public final Object d_2;

    /** App info; the game id is set into b by the initialization entry. */
    public e(Context context, PersistenceStore persistenceStore) {
        this.mode = 0;
        this.c = persistenceStore;
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException ex) {
            version = null;
        }
        this.d_2 = version == null ? "" : version;
    }

    public e(Object b, Object c, Object d_2, int mode) {
        this.mode = mode;
        this.b = b;
        this.c = c;
        this.d_2 = d_2;
    }

    public e(Object b, int mode) {
        this(b, null, null, mode);
    }

    /** The game id, "" while unset. */
    public String b() {
        return b == null ? "" : (String) b;
    }

    /** Mode 13: tracks the line items of one waterfall and runs it on the loader's executor. */
    public void c(Waterfall waterfall, WaterfallLoadCallback callback, AdUnitRequest request, ConfigHolder configHolder,
                  String sessionId, long loadStartMillis, int placementIndex) {
        LoaderContext loaderContext = (LoaderContext) d_2;
        LineItemEventTracker tracker = new LineItemEventTracker(this, configHolder, request, sessionId, placementIndex, loadStartMillis, callback);
        String instanceId = ((SdkConfigHolder) configHolder).configuration.getInstanceId();
        loaderContext.executor.submit(new WaterfallLoader(loaderContext, tracker, request.adapterFactory, waterfall,
                instanceId, request.adUnitId, request.adFormat, request.trackingMaps));
    }

    /** Exception sink (b = the Reporter): logs a failure of a background task and reports it. */
    public void l(Throwable throwable) {
        MultiFunctionHolder.logError("Uncaught exception in background task: ", throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
        ((Reporter) b).d(throwable);
    }
}
