/*
 * Timer task that reports a token fetch timeout to the TokenFetchTask with code 4.
 */
package com.unity3d.mediation;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TokenTimeoutTask extends TimerTask {

    public final AtomicBoolean timedOut;
    public final TokenFetchTask callback;
    public final long timeoutMs;

    public TokenTimeoutTask(AtomicBoolean timedOut, TokenFetchTask callback, long timeoutMs) {
        this.timedOut = timedOut;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public final void run() {
        // The flag is tested and set in one step, so only a run that finds it false reports; e.g.
        // a timeout of 5000 ms gives 'Failed to retrieve token in 5000 ms.'
        if (timedOut.compareAndSet(false, true)) {
            callback.reportResult(4, "Failed to retrieve token in " + timeoutMs + " ms.");
        }
    }
}
