package com.unity3d.mediation;

import android.content.Context;

/** The SDK's entry: initialize once with the app's game id before creating any ad unit. */
public final class MediationSdk {
    private MediationSdk() {
    }

    /**
     * Builds the service container on the first call and starts initialization once on the SDK
     * executor; the listener is told on the main thread how it ended.
     */
    public static synchronized void initialize(Context context, String gameId, IInitializationListener listener) {
        if (ServiceContainer.instance == null) {
            ServiceContainer.instance = new ServiceContainer(context.getApplicationContext());
        }
        ServiceContainer container = ServiceContainer.instance;
        SdkInitializer initializer = container.initializer;
        if (listener != null) {
            initializer.addInitializationListener(listener);
        }
        if (initializer.initializationState.compareAndSet(InitializationState.UNINITIALIZED, InitializationState.INITIALIZING)) {
            container.gameInfo.primary = gameId;
            initializer.executor.submit(initializer::initialize);
        }
    }
}
