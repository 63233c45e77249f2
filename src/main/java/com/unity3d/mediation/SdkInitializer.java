package com.unity3d.mediation;

import android.content.Context;

import com.google.android.gms.measurement.internal.ContextHolder;
import com.google.firebase.crashlytics.internal.model.MediationUtils;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.exceptions.InvalidGameIdException;
import com.unity3d.mediation.executorservice.ErrorReportingExecutor;
import com.unity3d.mediation.instantiationservice.InstantiationServiceClient;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.EventTracker;
import com.unity3d.mediation.tracking.v2.proto.AppEventType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracks the SDK initialization state and the listeners waiting for it.
 */
public final class SdkInitializer implements InitializationHandler {

  public final ServiceContainer container;
  public final InstantiationServiceClient instantiationService;
  public final TokenFetcher tokenFetcher;
  public final EventTracker eventTracker;
  public final DiagnosticEventReporter diagnosticEventReporter;
  public final ContextHolder contextHolder;
  public final com.google.firebase.database.core.MainThreadPoster mainThread;
  public final ErrorReportingExecutor executor;
  public final com.google.android.datatransport.runtime.LoadCounterReporter reporter;
  public final Context context;
  /**
   * Listeners waiting for initialization to finish.
   */
  public final ArrayList<IInitializationListener> pendingListeners = new ArrayList<>();
  public final AtomicReference<InitializationState> initializationState =
          new AtomicReference<>(InitializationState.UNINITIALIZED);
  public AdapterInitializer adapterInitializer;
  private volatile SdkInitializationError failureError;
  private volatile String failureMessage;

  public SdkInitializer(
      ServiceContainer container,
      InstantiationServiceClient instantiationService,
      TokenFetcher tokenFetcher,
      EventTracker eventTracker,
      DiagnosticEventReporter diagnosticEventReporter,
      ContextHolder contextHolder,
      com.google.firebase.database.core.MainThreadPoster mainThread,
      ErrorReportingExecutor executor,
      com.google.android.datatransport.runtime.LoadCounterReporter reporter,
      Context context)  {
    this.container = container;
    this.instantiationService = instantiationService;
    this.tokenFetcher = tokenFetcher;
    this.eventTracker = eventTracker;
    this.diagnosticEventReporter = diagnosticEventReporter;
    this.contextHolder = contextHolder;
    this.mainThread = mainThread;
    this.executor = executor;
    this.reporter = reporter;
    this.context = context;
  }

  /** Queue the listener while initialization is pending, or notify it once it is complete. */
  public final void addInitializationListener(IInitializationListener listener) {
    // Ordinals 0 and 1 queue the listener. Ordinal 2 notifies it at once on the calling thread.
    // A failed initialization is reported to it on the main thread. The lock is the one finish()
    // holds while it changes the state, so no listener is queued after the pending ones were told.
    synchronized (pendingListeners) {
    switch (initializationState.get().ordinal()) {
      case 0:
        // FALLTHROUGH
      case 1:
        pendingListeners.add(listener);
        break;
      case 2:
        listener.onInitializationComplete();
        break;
      default:
        mainThread.post(() -> listener.onInitializationFailed(failureError, failureMessage));
        break;
    }
    }
  }

  /**
   * Runs once on the SDK executor: requests the configuration with the stored consents, applies
   * it, initializes one adapter per adapter class, sends the initialization event and tells every
   * pending listener on the main thread.
   */
  public final void initialize() {
    String gameId = container.gameInfo.getGameId();
    Sdk.InitializationResponse response;
    try {
      response = instantiationService.requestInitialization(DataPrivacy.getConsent(contextHolder.context));
      if (response == null) {
        throw new IOException("Empty initialization response.");
      }
    } catch (Exception ex) {
      finish(ex instanceof InvalidGameIdException ? SdkInitializationError.INVALID_GAME_ID
              : ex instanceof IOException ? SdkInitializationError.NETWORK_ERROR : SdkInitializationError.UNKNOWN,
          "SDK failed to initialize: " + ex.getMessage());
      return;
    }
    container.applyConfiguration(response.getHostNames(), response.hasSdkConfiguration() ? response.getSdkConfiguration() : null);
    adapterInitializer = new AdapterInitializer(diagnosticEventReporter, tokenFetcher);
    for (Sdk.InitializationResponse.AdapterClass adapterClass : response.getAdapterClassesList()) {
      HashMap<String, String> parameters = new HashMap<>();
      parameters.put("gameId", gameId);
      adapterInitializer.initializeAdapter(adapterClass,
          MediationAdaptersManager.INSTANCE.getAdapterForAdNetwork(MediationUtils.adapterFor(adapterClass.getAdnetworkName()), contextHolder),
          parameters);
    }
    finish(null, null);
  }

  /** A null error means success. */
  private void finish(SdkInitializationError error, String message) {
    eventTracker.sendInitializationEvent(error == null ? AppEventType.APP_ACTION_INITIALIZATION_COMPLETE
        : AppEventType.APP_ACTION_INITIALIZATION_FAILED);
    List<IInitializationListener> listeners;
    synchronized (pendingListeners) {
      failureError = error;
      failureMessage = message;
      initializationState.set(error == null ? InitializationState.INITIALIZED : InitializationState.FAILED);
      listeners = new ArrayList<>(pendingListeners);
      pendingListeners.clear();
    }
    mainThread.post(() -> {
      for (IInitializationListener listener : listeners) {
        if (error == null) {
          listener.onInitializationComplete();
        } else {
          listener.onInitializationFailed(error, message);
        }
      }
    });
  }
}
