package com.google.firebase.database.core.utilities;

import com.google.firebase.crashlytics.internal.common.s;
import com.google.firebase.database.android.MultiRoleHolder;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single-threaded scheduled executor that sends every task failure to the reporter, including
 * failures that were captured inside a Future.
 */
public final class ExceptionReportingExecutor extends ScheduledThreadPoolExecutor implements AutoCloseable {
  public final MultiRoleHolder reporter;

  /**
   * Creates a new ScheduledThreadPoolExecutor with the given thread factory and one thread.
   *
   * @param reporter The object that exceptions thrown by executed tasks are reported to.
   * @param factory The ThreadFactory to use to create the thread for this executor.
   */
  public ExceptionReportingExecutor(MultiRoleHolder reporter, s factory) {
    super(1, factory);
    this.reporter = reporter;
  }

  @Override
  public final void afterExecute(Runnable r, Throwable t) {
    super.afterExecute(r, t);
    // Tasks given to submit or schedule catch their own exceptions, so t is null for them. The
    // failure is only recoverable by calling get() on the Future.
    if (t == null && r instanceof Future<?>) {
      Future<?> future = (Future<?>) r;
      try {
        // A periodic task is not done after one run, so calling get() here would block the worker
        // thread forever.
        if (future.isDone()) {
          future.get();
        }
      } catch (CancellationException ce) {
        // Fine, ignore
      } catch (ExecutionException ee) {
        t = ee.getCause();
      } catch (InterruptedException ie) {
        // Reset the interrupt flag
        Thread.currentThread().interrupt();
      }
    }
    if (t != null) {
      reporter.reportException(t);
    }
  }

  @Override
  public final void close() {
    // The shared common pool is never shut down or waited on.
    if ((java.util.concurrent.ExecutorService) this != ForkJoinPool.commonPool()) {
      boolean terminated = isTerminated();
      if (!terminated) {
        shutdown();
        boolean interrupted = false;
        // Waits in one-day slices until terminated. The first interrupt escalates to shutdownNow,
        // later interrupts are absorbed, and the interrupt flag is restored before returning.
        while (!terminated) {
          try {
            terminated = awaitTermination(1L, TimeUnit.DAYS);
          } catch (InterruptedException e) {
            if (!interrupted) {
              shutdownNow();
              interrupted = true;
            }
          }
        }
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
      }
    }
  }
}
