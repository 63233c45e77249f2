/*
 * Gathers device and environment facts for the mediation SDK. Build fields and screen metrics are
 * read once at construction, and deviceType and unityPlayerAvailable are computed in init.
 * networkType queries ConnectivityManager again on every read. buildInfo packs OS version, network
 * type, manufacturer, model and API level into an AppVersionInfo. Values that are absent fall back
 * to an empty string or 1.
 */
package com.unity3d.mediation.deviceinfo

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import com.google.firebase.database.core.utilities.MultiFunctionHolder
import com.google.firebase.iid.AppVersionInfo
import com.unity3d.player.UnityPlayer

/**
 * A class that extracts info from the [Build] class's static fields.
 */
class DeviceInfo(@JvmField val context: Context) : DeviceInfoProvider {

    companion object {
        const val sdkVersionName = "1.1.0"
    }

    override val mediationSdkVersion = sdkVersionName

    /**
     * Build fields are treated as possibly null, with empty strings as the fallback.
     */
    override val model: String = Build.MODEL ?: ""
    override val manufacturer: String = Build.MANUFACTURER ?: ""
    override val sdkVersion: Int = Build.VERSION.SDK_INT
    override val osVersion: String = Build.VERSION.RELEASE ?: ""

    /**
     * Uses system-wide display metrics rather than the context's. Density falls back to 1f and
     * each pixel dimension to 1.
     */
    override val density: Float = Resources.getSystem().displayMetrics?.density ?: 1f
    override val screenHeight: Int = Resources.getSystem()?.displayMetrics?.heightPixels ?: 1
    override val screenWidth: Int = Resources.getSystem()?.displayMetrics?.widthPixels ?: 1

    /**
     * Mutable and empty by default, so callers can attach extra text later.
     */
    override var extraInfo: String = ""

    /** The default user agent, looked up once by the instantiation client; empty until then. */
    var userAgent: String = ""

    override val deviceType: Int
    override val unityPlayerAvailable: Boolean

    init {
        // 3: television UI mode, 2: large screen layout, 4: no telephony, 1: otherwise
        deviceType = if ((context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)
                ?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            3
        } else {

            // The mask keeps only the size bits, so XLARGE also passes the check and gives 2.
            // Missing resources yield -1, which is below LARGE, so the telephony check decides.
            if ((context.resources?.configuration?.let {
                    it.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
                } ?: -1) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                2
            } else {
                // A missing TelephonyManager makes phoneType null, which is not PHONE_TYPE_NONE,
                // so the result is 1.
                if ((context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                    ?.phoneType == TelephonyManager.PHONE_TYPE_NONE) 4
                else 1
            }
        }

        // Reading currentActivity only probes whether the Unity player class can load; the value
        // is discarded, so a null activity still counts as available. Other throwables propagate
        // out of the constructor.
        unityPlayerAvailable = try {
            UnityPlayer.currentActivity
            true
        } catch (ex: ClassNotFoundException) {
            false
        } catch (ex: NoClassDefFoundError) {
            false
        }

        // Logged once per construction.
        MultiFunctionHolder.logInfo("Mediation SDK version: $mediationSdkVersion")
    }

    /**
     * Reads networkType afresh, so each call reports the connectivity at that moment.
     */
    override fun buildInfo(): AppVersionInfo {
        val androidVersion = osVersion
        val connectivityType = networkType
        val deviceManufacturer = manufacturer
        val deviceBrand = model
        val androidApiLevel = sdkVersion
        return AppVersionInfo(deviceManufacturer, deviceBrand, androidApiLevel, androidVersion,
                connectivityType)
    }

    /**
     * Returns the connectivity type: 2 for a connected Wi-Fi network, 1 for any other
     * connected network, 3 otherwise.
     */
    override val networkType: Int get() {
        val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // activeNetworkInfo is null when there is no active network, which leads to 3.
        val n = conn?.activeNetworkInfo
        if (conn != null && n != null &&
            n.isConnected && n.type == ConnectivityManager.TYPE_WIFI) {
            return 2
        }

        // Looks the service up again. A connected cellular network fails the Wi-Fi check above but
        // is connected here, so it gives 1; no service or no active network gives 3.
        return if ((context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                ?.activeNetworkInfo?.isConnected == true) {
            1
        } else 3
    }
}
