/*
 * Runs a request through a caller-supplied action and retries it with exponential backoff when it
 * fails. send makes the first call with attempt 0, and each RetryCallback reports failures to
 * handleFailure. handleFailure either gives up after maxAttempts retries or schedules a RetryTask
 * with the same arguments on a new single-thread executor.
 */
package com.unity3d.mediation.retrymanager

import com.google.firebase.database.core.utilities.MultiFunctionHolder
import com.unity3d.mediation.tracking.ResponseCallback
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class RetryManager {
    /**
     * Public and mutable, and it is read on each failure, so changing it affects retries already
     * in progress.
     */
    @JvmField
    var maxAttempts: Int
    private val delayCapMillis = maxDelayMillis

    init {
        maxAttempts = DEFAULT_MAX_RETRY_ATTEMPTS
    }

    fun send(
        retryAction: (ResponseCallback) -> Unit,
        tag: String,
        delegateResponseCallback: ResponseCallback,
        delegateMode: Int
    ) {
        // A delegate mode of 0 is rejected with a NullPointerException before any attempt is made.
        if (delegateMode == 0) {
            throw NullPointerException()
        }
        retryAction(
            RetryCallback(
                this,
                retryAction,
                tag,
                delegateResponseCallback,
                delegateMode,
                0
            )
        )
    }

    /**
     * Logs a failed attempt and schedules the next one with exponential backoff,
     * or gives up once the maximum number of attempts is exceeded.
     */
    fun handleFailure(
        retryAction: (ResponseCallback) -> Unit,
        tag: String,
        delegateCallback: ResponseCallback,
        delegateMode: Int,
        attempt: Int,
        error: String
    ) {
        // With the default of 5, attempt 6 is the first to stop here, after 6 requests in total,
        // which is the count the log and the mode 2 failure report.
        if (attempt > maxAttempts) {
            log("Request failed - attempt[" + (maxAttempts + 1) + "] tag[" + tag + "] error[" + error + "]")
            if (delegateMode == 2) {
                delegateCallback.onFailure(
                    IOException(
                        "Request failed after " + (maxAttempts + 1) + " attempts: " + tag
                    )
                )
            }
            return
        }

        // Delays grow as 2^attempt seconds: 2000, 4000, 8000 and 16000 ms for attempts 1 to 4;
        // attempt 5 would get 32000 ms and is capped to 30000.
        val backoff = TimeUnit.SECONDS.toMillis(2.0.pow(attempt.toDouble()).toLong()).coerceAtMost(delayCapMillis)

        log("Request failed - attempt[$attempt] tag[$tag] error[$error] retryingIn[$backoff millis]")

        val scheduledThreadPoolExecutor = Executors.newSingleThreadScheduledExecutor()
        scheduledThreadPoolExecutor.schedule(
            RetryTask(
                this,
                retryAction,
                tag,
                delegateCallback,
                delegateMode,
                attempt
            ),
            backoff,
            TimeUnit.MILLISECONDS
        )
        // The scheduled attempt still runs; the executor's thread then ends.
        scheduledThreadPoolExecutor.shutdown()
    }

    private fun log(message: String?) {
        MultiFunctionHolder.logWarning("$TAG: $message")
    }

    companion object {
        private val TAG = RetryManager::class.simpleName
        private const val DEFAULT_MAX_RETRY_ATTEMPTS = 5

        /** The maximum retry delay is 30 seconds.  */
        private const val maxDelayMillis = 30 * 1000L
    }
}
