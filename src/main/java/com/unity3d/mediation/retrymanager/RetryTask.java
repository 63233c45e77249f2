/*
 * A Runnable holding the state of one retry attempt; when run, it builds a RetryCallback from that
 * state and passes it to the stored function, which performs the attempt.
 */
package com.unity3d.mediation.retrymanager;

import com.unity3d.mediation.tracking.ResponseCallback;

import kotlin.jvm.functions.Function1;

public final class RetryTask implements Runnable {

  public final RetryManager retryManager;
  public final Function1 callback;
  public final String requestKey;
  public final ResponseCallback tracker;
  public final int retryState;
  public final int retryCount;

  public RetryTask(
      RetryManager retryManager,
      Function1 callback,
      String requestKey,
      ResponseCallback tracker,
      int retryState,
      int retryCount) {
    this.retryManager = retryManager;
    this.callback = callback;
    this.requestKey = requestKey;
    this.tracker = tracker;
    this.retryState = retryState;
    this.retryCount = retryCount;
  }

  @Override
  public void run() {
    RetryManager retryManager = this.retryManager;
    // getClass() acts only as a null check, throwing NullPointerException before any work if
    // retryManager is null.
    retryManager.getClass();

    int retryState = this.retryState;
    RetryCallback retryCallback;
    // With a retryState of zero, execution falls through to throw null, which raises
    // NullPointerException.
    if (retryState != 0) {
      Function1 callback = this.callback;
      String requestKey = this.requestKey;
      ResponseCallback tracker = this.tracker;
      int retryCount = this.retryCount;
      retryCallback =
          new RetryCallback(retryManager, callback, requestKey, tracker, retryState, retryCount);
      // The stored function receives a callback carrying the same manager, key, tracker, state and
      // count; its return value is discarded.
      callback.invoke(retryCallback);
      return;
    }

    throw null;
  }
}
