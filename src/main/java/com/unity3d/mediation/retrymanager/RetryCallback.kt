/*
 * Receives the result of one request attempt and routes it to RetryManager, which may schedule
 * another attempt, and to the caller's callback according to delegateMode. Mode 1 forwards every
 * failure and response to the delegate. In other modes the delegate only sees successful responses
 * here, and unsuccessful ones are closed.
 */
package com.unity3d.mediation.retrymanager

import com.unity3d.mediation.tracking.ResponseCallback
import okhttp3.Response

internal class RetryCallback(
    private val retryManager: RetryManager,
    private val retryAction: (ResponseCallback) -> Unit,
    private val tag: String,
    private val delegateResponseCallback: ResponseCallback,
    private val delegateMode: Int,
    private val attempt: Int
) : ResponseCallback {
    override fun onFailure(e: Exception) {
        retryManager.handleFailure(
            retryAction,
            tag,
            delegateResponseCallback,
            delegateMode,
            attempt + 1,
            e.message.orEmpty()
        )

        // Mode 1 passes every result on to the delegate
        if (delegateMode == 1) {
            delegateResponseCallback.onFailure(e)
        }
    }

    override fun onResponse(response: Response) {
        val reasonPhrase = response.message

        if (!response.isSuccessful) {
            // For example, code 503 with reason Service Unavailable gives "503 - Service
            // Unavailable", and with an empty reason just "503".
            val error =
                response.code.toString() + if (reasonPhrase.isEmpty()) "" else " - $reasonPhrase"
            retryManager.handleFailure(
                retryAction,
                tag,
                delegateResponseCallback,
                delegateMode,
                attempt + 1,
                error
            )
        }

        if (delegateMode == 1 || response.isSuccessful) {
            delegateResponseCallback.onResponse(response)
        } else {
            response.close()
        }
    }
}
