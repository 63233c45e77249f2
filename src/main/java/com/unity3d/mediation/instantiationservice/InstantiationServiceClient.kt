/*
 * Builds protobuf requests for an instantiation service's initialize and waterfall endpoints,
 * posts their serialized bytes through TrackingHttpClient, and parses protobuf responses. Both
 * request methods read the game id, installation id, session id and base URL from injected
 * holders, and map each law's consent through mapConsentStatus. Both turn null responses,
 * unsuccessful responses and parse failures into diagnostic events plus a call to
 * ThrowHelper.throwIo. The waterfall path also adds device data from buildDeviceInfo, platform,
 * privacy and adapter data. It waits out an exponential backoff kept in the shared AttemptCounter
 * per ad unit and URL, which records a failure on HTTP 404 and is reset on success. Each response
 * is closed in a finally block after its body has been read.
 */
package com.unity3d.mediation.instantiationservice

import android.content.res.Configuration
import android.icu.util.ULocale
import android.security.NetworkSecurityPolicy
import android.webkit.WebSettings

import androidx.constraintlayout.core.IntEnums

import com.google.firebase.database.android.MultiRoleHolder
import com.google.firebase.database.core.utilities.MultiFunctionHolder
import com.google.firebase.iid.PersistenceStore
import com.google.firebase.sessions.ObjectHolder
import com.google.protobuf.InvalidProtocolBufferException
import com.unity3d.mediation.AttemptCounter
import com.unity3d.mediation.ConfigKey
import com.unity3d.mediation.anrmonitor.AdvertisingIdProvider
import com.unity3d.mediation.deviceinfo.DeviceInfo
import com.unity3d.mediation.exceptions.InvalidGameIdException
import com.unity3d.mediation.instantiationservice.v1.proto.Enums
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk.ConfigurationRequest
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk.ConfigurationResponse
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk.InitializationRequest
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk.InitializationResponse
import com.unity3d.mediation.mediationadapter.privacy.ConsentLaw
import com.unity3d.mediation.mediationadapter.privacy.ConsentStatus
import com.unity3d.mediation.tracking.DiagnosticEventReporter
import com.unity3d.mediation.tracking.TrackingHttpClient
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType

import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.ThrowHelper

import okhttp3.Response

/**
 * Class InstantiationServiceClient makes all network calls (via TrackingHttpClient) to the instantiation service.
 */
class InstantiationServiceClient(
    @JvmField val appInfo: MultiRoleHolder,
    @JvmField val endpoints: MultiFunctionHolder,
    @JvmField val networkRequestSender: TrackingHttpClient,
    @JvmField val sessionInfo: ObjectHolder,
    @JvmField val eventTracker: DiagnosticEventReporter,
    @JvmField val advertisingIdProvider: AdvertisingIdProvider,
    @JvmField val deviceInfo: DeviceInfo,
    @JvmField val retryStateStore: AttemptCounter
) {

    /**
     * Both request builders call this helper, so each law's consent is encoded the same way for
     * both endpoints.
     */
    companion object {
        /**
         * Maps an SDK consent status to its proto permission status.
         */
        @JvmStatic
        fun mapConsentStatus(consentStatus: ConsentStatus?): Enums.PermissionStatus =
            if (consentStatus == null) {
                // A law missing from the caller's consents map arrives here as null, because the
                // map lookup returns null. It is then sent as UNKNOWN rather than left unset.
                Enums.PermissionStatus.PERMISSION_STATUS_UNKNOWN
            } else {
                // Only REFUSED and GIVEN have direct proto counterparts; the else branch keeps the
                // mapping total for every other enum value.
                when (consentStatus) {
                    ConsentStatus.REFUSED ->
                        Enums.PermissionStatus.PERMISSION_STATUS_REFUSED
                    ConsentStatus.GIVEN ->
                        Enums.PermissionStatus.PERMISSION_STATUS_GIVEN
                    // Any other status falls back to UNKNOWN
                    else ->
                        Enums.PermissionStatus.PERMISSION_STATUS_UNKNOWN
                }
            }
    }

    /**
     * Request the configuration specified by [adUnitId] using the given adapter configurations.
     *
     * @param adUnitId The identifier of ad unit.
     * @param bundleId App bundle id.
     * @param adapterConfigs Adapters configuration list.
     * @param consents The consent status for the different laws(CCPA, GDPR).
     * @param limitAdTracking Limit ad tracking flag.
     * @return A waterfall configuration; a failed request throws IOException.
     */
    @Throws(IOException::class)
    fun requestWaterfall(
        adUnitId: String,
        bundleId: String?,
        adapterConfigs: ArrayList<HeaderBiddingTokenInfo>?,
        consents: Map<ConsentLaw, ConsentStatus?>,
        limitAdTracking: Boolean
    ): ConfigurationResponse? {
        val appId: String = appInfo.getGameId()
        // installationId may be null, in which case the request leaves that field unset. The cast
        // runs before the try block, so a holder of another type fails with ClassCastException and
        // no diagnostic event is sent.
        val installationId: String? = (appInfo.secondary as PersistenceStore).primary as String?
        var response: Response? = null

        // A missing INSTANTIATION entry yields an empty string, so the request would go to the
        // bare path "/v1/waterfall".
        val url: String = (endpoints.value as LinkedHashMap<*, *>)[ConfigKey.INSTANTIATION] as String? ?: ""
        val waterfallUrl = "$url/v1/waterfall"
        val errorMessage = "Request to $waterfallUrl failed due to "
        // The backoff key is the ad unit id and base URL joined with no separator. The same ad
        // unit against a different endpoint therefore keeps separate retry state.
        val pipelineKey = adUnitId + url
        try {
            // Build up the protobuf structure, starting with device and application information.
            val platformInfo: ConfigurationRequest.PlatformInformation =
                ConfigurationRequest.PlatformInformation.newBuilder()
                    .setAndroidInformation(
                        ConfigurationRequest.PlatformInformation.AndroidInformation.newBuilder()
                            .setUsesClearTextTraffic(
                                NetworkSecurityPolicy.getInstance()
                                    ?.isCleartextTrafficPermitted ?: false
                            )
                            .build()
                    )
                    .build()
            // This is a var because setAdUnitId reassigns it below. Protobuf builder setters
            // return the same builder, so the other setter calls mutate it in place.
            var configurationRequestBuilder =
                ConfigurationRequest.newBuilder()
                    .setAppId(appId)
                    .setAppVersion(appInfo.tertiary as String)
                    .setPlatform(Enums.Platform.ANDROID)
                    .setSessionId((sessionInfo.value as PersistenceStore).secondary as String)
                    .setSdkVersion("1.1.0")

            // Missing entries read as null and become PERMISSION_STATUS_UNKNOWN.
            // requestInitialization sends the same four laws.
            val ccpa: ConsentStatus? = consents[ConsentLaw.CCPA]
            val gdpr: ConsentStatus? = consents[ConsentLaw.GDPR]
            val piplC: ConsentStatus? = consents[ConsentLaw.PIPL_AD_PERSONALIZATION]
            val piplDt: ConsentStatus? = consents[ConsentLaw.PIPL_DATA_TRANSPORT]
            val consent: ConfigurationRequest.PrivacyInformation.LawConsent =
                ConfigurationRequest.PrivacyInformation.LawConsent.newBuilder()
                    .setCcpa(mapConsentStatus(ccpa))
                    .setGdpr(mapConsentStatus(gdpr))
                    .setPiplPersonalization(
                        mapConsentStatus(piplC)
                    )
                    .setPiplSharingOutsideChina(
                        mapConsentStatus(piplDt)
                    )
                    .build()
            val privacyInfoBuilder = ConfigurationRequest.PrivacyInformation.newBuilder()
                .setLawConsent(consent)

            // The IFA is sent only when an advertising id is available and the caller has not
            // asked to limit ad tracking. Otherwise the field stays unset while the consents are
            // still sent.
            val advertisingId: String? = advertisingIdProvider.advertisingId.get() as String?
            if (advertisingId != null && !limitAdTracking) {
                privacyInfoBuilder.setIfa(advertisingId)
            }

            configurationRequestBuilder.setPrivacyInformation(privacyInfoBuilder.build())

            configurationRequestBuilder =
                configurationRequestBuilder.setAdUnitId(adUnitId)

            // On first use, buildDeviceInfo may query WebView to fill in the cached user agent.
            val androidDeviceInfo: ConfigurationRequest.DeviceInformation =
                buildDeviceInfo()

            configurationRequestBuilder.setDeviceInformation(androidDeviceInfo)
            configurationRequestBuilder.setPlatformInformation(platformInfo)
            // An empty bundle id is treated like null and leaves the field unset.
            if (bundleId != null && bundleId.isNotEmpty()) {
                configurationRequestBuilder.setBundleId(bundleId)
            }

            // A null list adds nothing, and an empty list adds an empty list. Each
            // HeaderBiddingTokenInfo becomes one AdapterConfiguration in input order, with its
            // extra map copied in through putAllExtra.
            if (adapterConfigs != null) {
                val adapterConfigurations: ArrayList<ConfigurationRequest.AdapterConfiguration> =
                    ArrayList()
                for (adapterEntry in adapterConfigs) {
                    adapterConfigurations.add(
                        ConfigurationRequest.AdapterConfiguration.newBuilder()
                            .setAdnetworkName(adapterEntry.name)
                            .setAdNetworkSdkVersion(adapterEntry.sdkVersion)
                            .setAdNetworkAdapterVersion(adapterEntry.adapterVersion)
                            .setToken(adapterEntry.token)
                            .putAllExtra(adapterEntry.extra)
                            .build()
                    )
                }
                configurationRequestBuilder.addAllAdapterConfigs(adapterConfigurations)
            }

            if (installationId != null) {
                configurationRequestBuilder.setInstallationId(installationId)
            }

            val configurationRequest = configurationRequestBuilder.build()

            // Exponential backoff in seconds, capped at 30 seconds, less the time elapsed since the recorded attempt.
            val delay: Long = synchronized(retryStateStore) {
                // Only the attempts lookup and delay calculation hold the store's monitor. The
                // sleep happens after the lock is released, so other loads are not blocked. No
                // entry for this key means no wait.
                val attempt = retryStateStore.attempts[pipelineKey]
                if (attempt == null) {
                    0L
                } else {
                    // attempt.first is the exponent and attempt.second is a millisecond timestamp.
                    // Example: first = 3 gives 2^3 = 8 s, or 8000 ms. If that attempt was recorded
                    // 5000 ms ago, the delay is 3000 ms. first = 6 gives 64 s, which is capped to
                    // 30000 ms. Once the window has elapsed, max(0, …) clamps the delay to 0.
                    val backoffSeconds = Math.pow(2.0, attempt.first.toDouble()).toLong()
                    Math.max(
                        0L,
                        TimeUnit.SECONDS.toMillis(if (backoffSeconds > 30L) 30L else backoffSeconds) -
                            (System.currentTimeMillis() - attempt.second)
                    )
                }
            }
            // The log line is written only when a real wait follows; a zero delay still passes
            // through Thread.sleep, which returns at once.
            if (delay > 0) MultiFunctionHolder.logInfo(
                "Load for $adUnitId has been queued with a $delay ms delay."
            )
            // This blocks the calling thread for up to 30 s; an interruption is handled by the
            // InterruptedException branch.
            Thread.sleep(delay)

            // The response is assigned to the outer var so that the catch and finally blocks can
            // read its status code and close it.
            response = networkRequestSender.sendRequest(waterfallUrl, configurationRequest.toByteArray())

            // Guard against a null response.
            if (response == null) {
                // This exception is thrown inside the try, so it lands in the IOException branch
                // with response still null and is reported with status 0.
                throw IOException("Configuration http response was null.")
            }

            // The body is read fully here, before finally closes the response.
            return if (response.isSuccessful) {
                // A success clears this key's attempt record through resetAttempts, the
                // counterpart of recordFailure in the 404 path.
                retryStateStore.resetAttempts(pipelineKey)
                ConfigurationResponse.parseFrom(response.body!!.bytes())
            } else {
                // A failed response with a body throws with the status code and the body text.
                // That IOException is caught below with response set, so the real code is
                // reported, and a 404 records a failure that lengthens the next wait.
                if (response.body != null) {
                    throw IOException("Instantiation Service configuration request failed with http status code " +
                        response.code + " and server response: " + response.body!!.string()
                    )
                }
                retryStateStore.resetAttempts(pipelineKey)
                ConfigurationResponse.parseFrom(response.body!!.bytes())
            }
        } catch (e: InvalidProtocolBufferException) {
            // A body that is not a valid ConfigurationResponse is reported as a parse failure
            // keyed by the ad unit id, with the remaining event fields null.
            eventTracker.sendDiagnosticEvent(
                TrackingEventType.EVENT_TYPE_INSTANTIATION_SERVICE_PROTO_FAILED_TO_PARSE,
                adUnitId,
                null,
                null,
                null
            )
            // On this path the caller sees whatever ThrowHelper.throwIo does with the message; the
            // return null is reached only if that call returns.
            ThrowHelper.throwIo(errorMessage + e)
            return null
        } catch (e: IOException) {
            // This is the only branch that feeds the backoff: a 404 calls recordFailure, so the
            // next call for the same key waits. Other codes are reported without changing retry
            // state, and a null response is reported with code 0.
            if (response != null) {
                eventTracker.reportInstantiationHttpError(response.code, adUnitId, waterfallUrl)
                if (response.code == 404) {
                    retryStateStore.recordFailure(pipelineKey)
                }
            } else {
                eventTracker.reportInstantiationHttpError(0, adUnitId, waterfallUrl)
            }
            ThrowHelper.throwIo(errorMessage + e)
            return null
        } catch (e: InterruptedException) {
            // Restoring the interrupt flag lets code further up the caller's stack still see the
            // interruption after the failure is handed to ThrowHelper.throwIo.
            MultiFunctionHolder.logError("Instantiation Service thread was interrupted ", e)
            Thread.currentThread().interrupt()
            ThrowHelper.throwIo(errorMessage)
            return null
        } finally {
            // This runs on every path, including after a successful parse, so the response is
            // closed even when a branch above throws.
            response?.close()
        }
    }

    /**
     * Request for initialization.
     *
     * @param consents The consent status for the different laws(CCPA, GDPR).
     * @return An initialization response; a failed request throws IOException.
     */
    @Throws(IOException::class)
    fun requestInitialization(
        consents: Map<ConsentLaw, ConsentStatus?>
    ): InitializationResponse? {
        // An empty game id is rejected here with InvalidGameIdException before any request is
        // built or event is sent; this check is outside the try.
        val appId: String = appInfo.getGameId()
        val installationId: String? = (appInfo.secondary as PersistenceStore).primary as String?

        if (appId.isEmpty()) {
            throw InvalidGameIdException("Game id is empty. Please make sure a valid id is passed.")
        }

        var response: Response? = null

        // A missing INSTANTIATION entry gives the bare path "/v1/initialize".
        val url: String = (endpoints.value as LinkedHashMap<*, *>)[ConfigKey.INSTANTIATION] as String? ?: ""
        val initializationUrl = "$url/v1/initialize"
        val errorMessage = "Request to $initializationUrl failed due to "
        try {
            // This request carries the same session id, SDK version and consent mapping as the
            // waterfall request. It has no device, platform, IFA, bundle or adapter data.
            val initializationRequestBuilder = InitializationRequest.newBuilder()
                .setAppId(appId)
                .setPlatform(Enums.Platform.ANDROID)
                .setSessionId((sessionInfo.value as PersistenceStore).secondary as String)
                .setSdkVersion("1.1.0")
                .setPrivacyInformation(
                    InitializationRequest.PrivacyInformation.newBuilder()
                        .setLawConsent(
                            InitializationRequest.PrivacyInformation.LawConsent.newBuilder()
                                .setCcpa(mapConsentStatus(consents[ConsentLaw.CCPA]))
                                .setGdpr(mapConsentStatus(consents[ConsentLaw.GDPR]))
                                .setPiplPersonalization(
                                    mapConsentStatus(consents[ConsentLaw.PIPL_AD_PERSONALIZATION])
                                )
                                .setPiplSharingOutsideChina(
                                    mapConsentStatus(consents[ConsentLaw.PIPL_DATA_TRANSPORT])
                                )
                                .build()
                        ).build()
                )

            if (installationId != null) {
                initializationRequestBuilder.setInstallationId(installationId)
            }

            // The request is sent immediately: no backoff delay is computed, and no retry state is
            // read or recorded for initialization.
            response = networkRequestSender.sendRequest(
                initializationUrl,
                initializationRequestBuilder.build().toByteArray()
            )

            // Guard against a null response.
            if (response == null) {
                throw IOException("Configuration http response was null.")
            }

            // The body is captured once, so the success parse and the error message read the same
            // object; bytes() or string() consumes it before finally closes the response.
            val body = response.body
            return if (response.isSuccessful) {
                InitializationResponse.parseFrom(body!!.bytes())
            } else {
                if (body != null) {
                    throw IOException("Instantiation Service initialization request failed with http status code " +
                        response.code + " and server response: " + body.string()
                    )
                }
                InitializationResponse.parseFrom(body!!.bytes())
            }
        } catch (e: InvalidProtocolBufferException) {
            // Parse failures are reported with a fixed id string in the position where the
            // waterfall path passes the ad unit id.
            eventTracker.sendDiagnosticEvent(
                TrackingEventType.EVENT_TYPE_INSTANTIATION_SERVICE_PROTO_FAILED_TO_PARSE,
                "00000000-0000-0000-0000-000000000000",
                null,
                null,
                null
            )
            ThrowHelper.throwIo(errorMessage + e)
            return null
        } catch (e: IOException) {
            // Status reporting follows the waterfall catch, except that a 404 records no failure
            // here.
            if (response != null) {
                eventTracker.reportInstantiationHttpError(
                    response.code,
                    "00000000-0000-0000-0000-000000000000",
                    initializationUrl
                )
            } else {
                eventTracker.reportInstantiationHttpError(
                    0,
                    "00000000-0000-0000-0000-000000000000",
                    initializationUrl
                )
            }

            ThrowHelper.throwIo(errorMessage + e)
            return null
        } finally {
            response?.close()
        }
    }

    /**
     * Collects the device fields for DeviceInformation. It reads deviceInfo and may write back its
     * userAgent, so later calls reuse the cached value.
     */
    private fun buildDeviceInfo(): ConfigurationRequest.DeviceInformation {
        val make: String = deviceInfo.manufacturer
        val model: String = deviceInfo.model
        val apiLevel: Int = deviceInfo.sdkVersion
        val osVersion: String = deviceInfo.osVersion
        val networkType: Int = deviceInfo.networkType
        val height: Int = deviceInfo.screenHeight
        val width: Int = deviceInfo.screenWidth

        // Collect the default user agent once; fall back to the system one if the WebView fails.
        if (deviceInfo.userAgent.isEmpty()) {
            val defaultUserAgent: String = try {
                WebSettings.getDefaultUserAgent(deviceInfo.context).orEmpty()
            } catch (e: RuntimeException) {
                System.getProperty("http.agent").orEmpty()
            }
            // The value is written back even if empty, and an empty value makes the next call try
            // WebView again.
            deviceInfo.userAgent = defaultUserAgent
        }
        val userAgent: String = deviceInfo.userAgent

        // ULocale's tag is preferred. A null or empty tag falls back to java.util.Locale, and a
        // language that is still null is sent as an empty string.
        var language: String? = ULocale.getDefault()?.toLanguageTag()
        if (language.isNullOrEmpty()) {
            language = Locale.getDefault().toLanguageTag()
        }

        val deviceType: Int = deviceInfo.deviceType
        // Orientation is read from the current Resources configuration at call time, so a rotation
        // between loads changes what is sent.
        val orientation = deviceInfo.context.resources.configuration.orientation
        // Portrait (1) and landscape (2) screen orientations, anything else is unknown.
        val orientationCode = if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            // Landscape (2) becomes code 1, portrait (1) becomes code 2, and any other value
            // becomes code 3 before being passed to IntEnums.ordinal below.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) 3 else 1
        } else {
            2
        }

        return ConfigurationRequest.DeviceInformation.newBuilder()
            .setMake(make)
            .setModel(model)
            .setApiLevel(apiLevel.toString())
            .setOsVersion(osVersion)
            .setNetworkType(
                when (IntEnums.ordinal(networkType)) {
                    // The proto value depends on IntEnums.ordinal(networkType) rather than on
                    // networkType itself; results other than 0 and 1 become UNKNOWN.
                    0 -> Enums.NetworkType.NETWORK_TYPE_CELLULAR
                    1 -> Enums.NetworkType.NETWORK_TYPE_WIFI
                    else -> Enums.NetworkType.NETWORK_TYPE_UNKNOWN
                }
            )
            .setDisplayHeightPx(height)
            .setDisplayWidthPx(width)
            .setUserAgent(userAgent)
            .setLanguage(language ?: "")
            .setDeviceType(
                when (IntEnums.ordinal(deviceType)) {
                    // As with network type, the IntEnums.ordinal result picks the proto value; any
                    // result outside 0 to 2 becomes DEVICE_TYPE_UNKNOWN.
                    0 -> Enums.DeviceType.DEVICE_TYPE_PHONE
                    1 -> Enums.DeviceType.DEVICE_TYPE_TABLET
                    2 -> Enums.DeviceType.DEVICE_TYPE_TV
                    else -> Enums.DeviceType.DEVICE_TYPE_UNKNOWN
                }
            )
            .setDeviceOrientation(
                when (IntEnums.ordinal(orientationCode)) {
                    // Only ordinal results 0 and 1 map to a concrete orientation; every other
                    // result becomes UNKNOWN_ORIENTATION.
                    0 -> Enums.DeviceOrientation.LANDSCAPE
                    1 -> Enums.DeviceOrientation.PORTRAIT
                    else -> Enums.DeviceOrientation.UNKNOWN_ORIENTATION
                }
            )
            .build()
    }
}
