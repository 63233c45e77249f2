package com.unity3d.mediation.s2s;

import com.google.firebase.database.android.e;
import com.google.firebase.database.core.utilities.d;
import com.google.firebase.sessions.v0;
import com.unity3d.mediation.retrymanager.RetryManager;
import com.unity3d.mediation.tracking.TrackingHttpClient;

/**
 * Declares no methods of its own. All five collaborators are final and set once by the
 * constructor.
 */
public final class S2SEventReporter implements S2SReporter {
  public final e connection;

  public final d logger;

  public final v0 sessionManager;

  public final TrackingHttpClient eventTracker;

  public final RetryManager retryManager;

  public S2SEventReporter(
      e connection,
      d logger,
      v0 sessionManager,
      TrackingHttpClient eventTracker,
      RetryManager retryManager) {
    this.connection = connection;
    this.logger = logger;
    this.sessionManager = sessionManager;
    this.eventTracker = eventTracker;
    this.retryManager = retryManager;
  }
}
