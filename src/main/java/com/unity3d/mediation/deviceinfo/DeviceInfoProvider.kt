/*
 * Declares the device, screen and SDK facts an implementation must supply; every property is
 * read-only except extraInfo, and buildInfo returns an AppVersionInfo.
 */
package com.unity3d.mediation.deviceinfo

import com.google.firebase.iid.AppVersionInfo

/**
 * Device facts sent with instantiation requests and diagnostics events.
 */
interface DeviceInfoProvider {
    val mediationSdkVersion: String
    val model: String
    val manufacturer: String
    val sdkVersion: Int
    val osVersion: String
    val density: Float
    val screenHeight: Int
    val screenWidth: Int
    var extraInfo: String
    val deviceType: Int
    val unityPlayerAvailable: Boolean
    val networkType: Int
    fun buildInfo(): AppVersionInfo
}
