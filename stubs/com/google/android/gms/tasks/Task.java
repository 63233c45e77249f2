// Stand-in for Play services' Task (an AAR not served on a plain Maven class path): a settable result holder.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private boolean canceled;
    private T result;
    private Exception exception;
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();

    public synchronized boolean isSuccessful() {
        // Counts a canceled task as successful, unlike the real Task, which reports canceled tasks
        // unsuccessful.
        return complete && exception == null;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized T getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (canceled) throw new java.util.concurrent.CancellationException("Task is already canceled");
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public synchronized <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) throw type.cast(exception);
        return getResult();
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        // Runs the listener on the calling thread; the real Task uses the main thread.
        listener.onComplete(this);
        return this;
    }

    boolean complete(T value, Exception error) {
        return complete(value, error, false);
    }

    boolean complete(T value, Exception error, boolean cancel) {
        List<OnCompleteListener<T>> toCall;
        synchronized (this) {
            if (complete) return false;
            complete = true;
            canceled = cancel;
            result = value;
            exception = error;
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<T> listener : toCall) listener.onComplete(this);
        return true;
    }
}
