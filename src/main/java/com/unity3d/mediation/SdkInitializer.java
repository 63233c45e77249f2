package com.unity3d.mediation;

import android.content.Context;

import com.google.android.gms.measurement.internal.m4;
import com.unity3d.mediation.executorservice.ErrorReportingExecutor;
import com.unity3d.mediation.instantiationservice.InstantiationServiceClient;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.EventTracker;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracks the SDK initialization state and the listeners waiting for it.
 */
public final class SdkInitializer implements InitializationHandler {

  public final ServiceContainer sdkCore;
  public final InstantiationServiceClient instantiationService;
  public final TokenFetcher serviceFactory;
  public final EventTracker eventManager;
  public final DiagnosticEventReporter eventBridge;
  public final m4 privacyStore;
  public final com.google.firebase.database.core.f0 databaseHandler;
  public final ErrorReportingExecutor executor;
  public final com.google.android.datatransport.runtime.q transportRuntime;
  public final Context context;
  /**
   * Listeners waiting for initialization to finish.
   */
  public final ArrayList<IInitializationListener> pendingListeners = new ArrayList<>();
  public final AtomicReference<InitializationState> initializationState =
          new AtomicReference<>(InitializationState.UNINITIALIZED);
  public AdapterInitializer configSource;

  public SdkInitializer(
      ServiceContainer sdkCore,
      InstantiationServiceClient instantiationService,
      TokenFetcher serviceFactory,
      EventTracker eventManager,
      DiagnosticEventReporter eventBridge,
      m4 privacyStore,
      com.google.firebase.database.core.f0 databaseHandler,
      ErrorReportingExecutor executor,
      com.google.android.datatransport.runtime.q transportRuntime,
      Context context)  {
    this.sdkCore = sdkCore;
    this.instantiationService = instantiationService;
    this.serviceFactory = serviceFactory;
    this.eventManager = eventManager;
    this.eventBridge = eventBridge;
    this.privacyStore = privacyStore;
    this.databaseHandler = databaseHandler;
    this.executor = executor;
    this.transportRuntime = transportRuntime;
    this.context = context;
  }

  /** Queue the listener while initialization is pending, or notify it once it is complete. */
  public final void addInitializationListener(IInitializationListener listener) {
    // Ordinals 0 and 1 queue the listener. Ordinal 2 notifies it at once on the calling thread.
    // Any other state neither queues it nor calls it back.
    switch (((InitializationState) initializationState.get()).ordinal()) {
      case 0:
        // FALLTHROUGH
      case 1:
        pendingListeners.add(listener);
        break;
      case 2:
        listener.onInitializationComplete();
        break;
    }
  }
}
