package com.unity3d.mediation.tracking;

import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType;

import okhttp3.Response;

public final class DiagnosticEventCallback implements ResponseCallback {

  public final TrackingEventType eventType;

  public DiagnosticEventCallback(TrackingEventType eventType) {
    this.eventType = eventType;
  }

  /**
   * Implementation for onResponse when the tracker receives a reply for diagnostic event request
   *
   * @param response the response to the diagnostic event request
   */
  @Override
  public void onResponse(Response response) {
    MultiFunctionHolder.logDebug("Diagnostic Event: " + this.eventType.toString());
    // The body is never read. Closing the response releases its connection; only the event type is
    // logged.
    response.close();
  }

  /**
   * Implementation for onFailure when the diagnostic event request failed
   *
   * @param exception the exception that made the request fail
   */
  @Override
  public void onFailure(Exception exception) {
    // A failure is only logged. Nothing is retried here.
    MultiFunctionHolder.logDebug("Failed to send Diagnostic Event: " + this.eventType.toString());
  }
}
