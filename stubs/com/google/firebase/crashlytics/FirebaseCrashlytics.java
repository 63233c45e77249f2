// Stand-in for FirebaseCrashlytics: init builds an instance from the app, installations, deferred components and executors.
package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;

import java.util.concurrent.ExecutorService;

/**
 * init only stores its arguments, while the public FirebaseCrashlytics.init also builds and starts
 * the crash-reporting core from them.
 */
public final class FirebaseCrashlytics {
    public final FirebaseApp app;
    public final FirebaseInstallationsApi installations;
    public final Provider nativeComponent;
    public final Provider analyticsConnector;
    public final Provider remoteConfig;
    public final ExecutorService backgroundExecutor;
    public final ExecutorService blockingExecutor;
    public final ExecutorService lightweightExecutor;

    private FirebaseCrashlytics(FirebaseApp app, FirebaseInstallationsApi installations, Provider nativeComponent, Provider analyticsConnector, Provider remoteConfig, ExecutorService backgroundExecutor, ExecutorService blockingExecutor, ExecutorService lightweightExecutor) {
        this.app = app;
        this.installations = installations;
        this.nativeComponent = nativeComponent;
        this.analyticsConnector = analyticsConnector;
        this.remoteConfig = remoteConfig;
        this.backgroundExecutor = backgroundExecutor;
        this.blockingExecutor = blockingExecutor;
        this.lightweightExecutor = lightweightExecutor;
    }

    public static FirebaseCrashlytics init(FirebaseApp app, FirebaseInstallationsApi installations, Provider nativeComponent, Provider analyticsConnector, Provider remoteConfig, ExecutorService backgroundExecutor, ExecutorService blockingExecutor, ExecutorService lightweightExecutor) {
        return new FirebaseCrashlytics(app, installations, nativeComponent, analyticsConnector, remoteConfig, backgroundExecutor, blockingExecutor, lightweightExecutor);
    }
}
