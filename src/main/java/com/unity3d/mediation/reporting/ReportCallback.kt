/*
 * Logs the outcome of a fire-and-forget HTTP report and picks the message by type: 0 for ANR
 * events, 1 for crash reports, and any other value for s2s callback events.
 */
package com.unity3d.mediation.reporting

import com.google.firebase.database.core.utilities.MultiFunctionHolder
import com.unity3d.mediation.tracking.ResponseCallback
import okhttp3.Response

internal class ReportCallback(private val type: Int) : ResponseCallback {
    /**
     * Failures are only logged at debug level, and nothing is retried here.
     */
    override fun onFailure(e: Exception) = when (type) {
        0 -> {
            MultiFunctionHolder.logDebug("Exception while sending ANR event: ${e.message}")
        }
        1 -> {
            MultiFunctionHolder.logDebug("Failed to send Unity mediation crash report")
        }
        else -> {
            MultiFunctionHolder.logDebug("Failed to send an s2s callback event")
        }
    }

    /**
     * Each branch closes the response after logging, and the body is never read here.
     */
    override fun onResponse(response: Response) = when (type) {
        0 -> {
            MultiFunctionHolder.logDebug("Unity Mediation ANR event sent.")
            response.close()
        }
        1 -> {
            MultiFunctionHolder.logDebug("Unity Mediation crash report sent.")
            response.close()
        }
        else -> {
            MultiFunctionHolder.logDebug("Successfully sent s2s callback event")
            response.close()
        }
    }



}
