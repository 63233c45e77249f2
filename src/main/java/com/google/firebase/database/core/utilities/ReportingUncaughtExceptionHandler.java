/*
 * Forwards every exception that escapes a thread to the reporter in the holder's b field, which
 * must be a MultiRoleHolder or the cast fails.
 */
package com.google.firebase.database.core.utilities;

import com.google.firebase.crashlytics.internal.common.s;

public final class ReportingUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
  public final s holder;

  public ReportingUncaughtExceptionHandler(s holder) {
    this.holder = holder;
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    com.google.firebase.database.android.MultiRoleHolder reporter = (com.google.firebase.database.android.MultiRoleHolder) holder.b;
    reporter.reportException(e);
  }
}
