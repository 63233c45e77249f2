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
 * Shared implementation whose slots primary, secondary and tertiary mean what the constructor
 * gives them: app info (game id, PersistenceStore(12), app version), mode 9 token-callback state
 * (AtomicBoolean, TokenFetchTask, Timer), mode 13 waterfall client (DiagnosticEventReporter,
 * EventTracker, LoaderContext), a banner load-callback holder (primary = LoadCallback), or an
 * exception sink (primary = Reporter).
 */
public final class MultiRoleHolder implements GameInfo, WaterfallClient {
    public final int mode;
    public Object primary;
    public final Object secondary;
    public final Object tertiary;

    /** App info; the game id is set into primary by the initialization entry. */
    public MultiRoleHolder(Context context, PersistenceStore persistenceStore) {
        this.mode = 0;
        this.secondary = persistenceStore;
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException ex) {
            version = null;
        }
        this.tertiary = version == null ? "" : version;
    }

    public MultiRoleHolder(Object primary, Object secondary, Object tertiary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public MultiRoleHolder(Object primary, int mode) {
        this(primary, null, null, mode);
    }

    /** The game id, "" while unset. */
    public String getGameId() {
        return primary == null ? "" : (String) primary;
    }

    /** Mode 13: tracks the line items of one waterfall and runs it on the loader's executor. */
    public void loadWaterfall(Waterfall waterfall, WaterfallLoadCallback callback, AdUnitRequest request, ConfigHolder configHolder,
                  String sessionId, long loadStartMillis, int placementIndex) {
        LoaderContext loaderContext = (LoaderContext) tertiary;
        LineItemEventTracker tracker = new LineItemEventTracker(this, configHolder, request, sessionId, placementIndex, loadStartMillis, callback);
        String instanceId = ((SdkConfigHolder) configHolder).configuration.getInstanceId();
        loaderContext.executor.submit(new WaterfallLoader(loaderContext, tracker, request.adapterFactory, waterfall,
                instanceId, request.adUnitId, request.adFormat, request.trackingMaps));
    }

    /** Exception sink (primary = the Reporter): logs a failure of a background task and reports it. */
    public void reportException(Throwable throwable) {
        MultiFunctionHolder.logError("Uncaught exception in background task: ", throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
        ((Reporter) primary).report(throwable);
    }
}
