/*
 * Builds and sends SDK diagnostic events as protobuf messages over HTTP, and can produce a JSON
 * thread dump. sendDiagnostics does nothing unless the reporter was created enabled; otherwise it
 * fills a DiagnosticsEvent builder from the device, game and installation holders passed to the
 * constructor, serializes it, and hands the bytes to the HTTP client with a ReportCallback of type
 * 0, which only logs the outcome. threadDump is static and needs no instance.
 */
package com.unity3d.mediation.reporting

import android.os.Looper
import com.google.firebase.crashlytics.internal.model.MediationUtils
import com.google.firebase.database.android.MultiRoleHolder
import com.google.firebase.database.core.utilities.MultiFunctionHolder
import com.google.firebase.iid.PersistenceStore
import com.google.firebase.sessions.ObjectHolder
import com.unity3d.mediation.deviceinfo.DeviceInfo
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider
import com.unity3d.mediation.gameinfo.GameInfo
import com.unity3d.mediation.tracking.TrackingHttpClient
import com.unity3d.mediation.tracking.TrackingTransport
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents
import com.unity3d.mediation.tracking.v2.proto.Platform
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType
import com.unity3d.mediation.ConfigKey
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

/**
 * A low level SDK diagnostics reporting class.
 */
class DiagnosticsReporter(
   private val enabled: Boolean,
   private val logger: MultiFunctionHolder,
   private val gameInfo: GameInfo,
   sender: TrackingHttpClient,
   private val installationIds: ObjectHolder,
   deviceInfo: DeviceInfo
) {
    /**
     * Kept under the transport type; sendDiagnostics casts it back to TrackingHttpClient to call
     * sendAsync.
     */
    private val sender: TrackingTransport = sender
    private val deviceInfo: DeviceInfoProvider = deviceInfo

    companion object {
        /**
         * This method produces a simple JSON string listing the main thread and all live threads,
         * with the stack frames of the main thread and of the mediation threads.
         */
        @Throws(JSONException::class)
        fun threadDump() : String {
            //Create an intermediary ds object
            val dumpList = mutableListOf<ThreadTrace>()

            // Add the main thread
            val mainThread = Looper.getMainLooper().thread
            // The main thread goes first and keeps its full stack, unlike the threads added by the
            // loop below.
            dumpList.add(ThreadTrace(
                threadName = mainThread.name,
                priority = mainThread.priority,
                state = mainThread.state.name,
                isAlive = mainThread.isAlive,
                isDemon = mainThread.isDaemon,
                interrupted = mainThread.isInterrupted,
                trace = mainThread.stackTrace.map { it.toString() }
            ))

            // getAllStackTraces gives a snapshot of live threads; only those whose name contains
            // unity-mediation-thread keep their frames, and the rest are listed with an empty
            // trace.
            Thread.getAllStackTraces().forEach {
                val thread = it.key
                val trace = it.value

                val entry = ThreadTrace(
                    threadName = thread.name,
                    priority = thread.priority,
                    state = thread.state.name,
                    isAlive = thread.isAlive,
                    isDemon = thread.isDaemon,
                    interrupted = thread.isInterrupted,
                    trace = if (thread.name.contains("unity-mediation-thread")) { trace.map { traceLine -> traceLine.toString() } } else { listOf() }
                )

                dumpList.add(entry)
            }

            //Turn the ds object into a JSON blob
            val root = JSONObject()
            val array = JSONArray()
            dumpList.forEach {
                val traceArray = JSONArray()
                for (element in it.trace) {
                    traceArray.put(element)
                }
                val eventJSON = JSONObject()
                eventJSON.put("threadName", it.threadName)
                eventJSON.put("priority", it.priority)
                eventJSON.put("state", it.state)
                eventJSON.put("isAlive", it.isAlive)
                eventJSON.put("isDemon", it.isDemon)
                eventJSON.put("interrupted", it.interrupted)
                eventJSON.put("trace", traceArray)
                array.put(eventJSON)
            }
            root.put("threadList", array)

            return root.toString()
        }
    }

    /**
     * Builds one DiagnosticsEvent of the given type and sends it without waiting; a null or empty
     * message adds no attributes. Each call gets a fresh random eventId, while sessionId and
     * userId come from the installation and game holders.
     */
    fun sendDiagnostics(event: TrackingEventType, message: LinkedHashMap<String, String>?) {
        // Reporting is switched off by the server configuration.
        if (!enabled) {
            return
        }
        val deviceInfo = this.deviceInfo as DeviceInfo
        val gameInfo = this.gameInfo as MultiRoleHolder
        val builder = DiagnosticEvents.DiagnosticsEvent.newBuilder().apply {
            platform = Platform.PLATFORM_ANDROID
            sdkVersion = deviceInfo.mediationSdkVersion
            buildInfo = deviceInfo.buildInfo().buildDeviceInfo()
            unityPlayerAvailable = deviceInfo.unityPlayerAvailable
            appInfo = gameInfo.getGameId()
            appId = gameInfo.tertiary as String
            eventType = event
            timestamp = MediationUtils.timestamp()
            impressionId = "00000000-0000-0000-0000-000000000000"
            eventId = UUID.randomUUID().toString()
            sessionId = (installationIds.value as PersistenceStore).secondary as String
            message?.let {
                if (it.isNotEmpty()) {
                    putAllAttributes(it)
                }
            }
            ((gameInfo.secondary as PersistenceStore).primary as String?)?.let {
                userId = it
            }
        }

        // Exceptions from building the event or starting the send are caught and logged here
        // rather than thrown to the caller; network failures arrive later through ReportCallback.
        try {
            val diagnosticEvent = builder.build()
            // The base URL is read from the map held by logger under ConfigKey.DIAGNOSTICS; when
            // it is absent, the request goes to the bare path /api/v2/diagnostic.
            val baseUrl = (logger.value as LinkedHashMap<*, *>)[ConfigKey.DIAGNOSTICS] as String?
            (sender as TrackingHttpClient).sendAsync(
                diagnosticEvent.toByteArray(),
                (baseUrl ?: "") + "/api/v2/diagnostic",
                ReportCallback(0)
            )
        } catch (e: Exception) {
            MultiFunctionHolder.logError("Exception while sending ANR event: ", e)
        }
    }

}
