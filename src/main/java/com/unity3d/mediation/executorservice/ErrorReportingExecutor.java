/*
 * Runs tasks on a fixed pool of eight threads fed by an unbounded queue, and passes failures that
 * finished tasks leave behind to exceptionHandler.report. Failures come from two routes: an
 * exception thrown straight out of a plain Runnable, or one held inside a Future created by
 * submit. close shuts the pool down and blocks until it terminates, so the executor can be used in
 * try-with-resources.
 */
package com.unity3d.mediation.executorservice;

import androidx.arch.core.executor.SdkThreadFactory;

import com.google.android.datatransport.runtime.LoadCounterReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An ErrorReportingExecutor is used by Mediation SDK to run tasks while reporting uncaught
 * exceptions to the given exception handler.
 */
public final class ErrorReportingExecutor extends ThreadPoolExecutor implements AutoCloseable {

  private static final int THREAD_POOL_SIZE = 8;

  public final LoadCounterReporter exceptionHandler;

  public ErrorReportingExecutor(LoadCounterReporter exceptionHandler) {
    // Core and maximum sizes are equal and the queue has no bound, so the pool never grows past
    // eight threads and the zero keep-alive has no effect.
    super(
        THREAD_POOL_SIZE,
        THREAD_POOL_SIZE,
        0L,
        TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<>(),
        new SdkThreadFactory(2));
    this.exceptionHandler = exceptionHandler;
  }

  @Override
  public final void afterExecute(Runnable r, Throwable t) {
    super.afterExecute(r, t);

    // A task from submit() swallows its exception into its Future, so t arrives null; get() on the
    // finished future rethrows it, and the ExecutionException cause is the real failure.
    if (t == null && r instanceof Future<?>) {
      try {
        ((Future<?>) r).get();
      } catch (CancellationException e) {
        t = e;
      } catch (ExecutionException e) {
        t = e.getCause();
      } catch (InterruptedException ie) {
        // Only the interrupt flag is restored; nothing is reported for this task.
        Thread.currentThread().interrupt(); // ignore/reset
      }
    }
    if (t != null) {
      exceptionHandler.report(t);
    }
  }

  @Override
  public final void close() {
    if ((Object) this == ForkJoinPool.commonPool()) {
      return;
    }

    boolean terminated = isTerminated();

    if (!terminated) {
      shutdown();

      boolean interrupted = false;
      // Waits in one-day slices until terminated; the first interrupt cancels running tasks with
      // shutdownNow, later ones are ignored, and the flag is restored once at the end.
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
