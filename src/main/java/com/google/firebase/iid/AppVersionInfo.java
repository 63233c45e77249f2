/*
 * Holds app version details in one of two modes. Built from an Android Context, it reads the app's
 * version code and name from the PackageManager on first request and caches them. Built from
 * explicit strings, it holds values that buildDeviceInfo packs into a diagnostics DeviceInfo
 * message. The context field is a Context in the first mode and a String in the second, so
 * getPackageInfo and loadPackageInfo need the first constructor and buildDeviceInfo the second, or
 * a cast fails. getSenderId is a standalone helper that reads FirebaseApp options.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.constraintlayout.core.IntEnums;

import com.google.firebase.FirebaseApp;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents;
import com.unity3d.mediation.tracking.v2.proto.NetworkType;

import java.util.Objects;

public class AppVersionInfo {
    public final Object context;
    public String versionCode;
    public String versionName;
    public int sdkVersion;
    public int networkType = 0;

    public AppVersionInfo(Context context) {
        this.context = context;
    }

    public AppVersionInfo(String versionCode, String versionName, int sdkVersion, String contextInfo, int networkType) {
        Objects.requireNonNull(versionCode);
        Objects.requireNonNull(versionName);
        Objects.requireNonNull(contextInfo);
        // A networkType of 0, which is the field's unset value, is rejected in the same way as a
        // null argument.
        if (networkType == 0) {
            throw new NullPointerException();
        }
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.sdkVersion = sdkVersion;
        this.context = contextInfo;
        this.networkType = networkType;
    }

    public static String getSenderId(FirebaseApp firebaseApp) {
        // An explicit sender id in the options takes precedence over one derived from the
        // application id.
        String gcmSenderId = firebaseApp.getOptions().getGcmSenderId();
        if (gcmSenderId != null) {
            return gcmSenderId;
        }
        String applicationId = firebaseApp.getOptions().getApplicationId();
        if (!applicationId.startsWith("1:")) {
            return applicationId;
        }
        // For "1:1234:android:abc" the split gives four parts and "1234" is returned. "1:" splits
        // to just ["1"] because split drops trailing empty strings, so it yields null.
        String[] split = applicationId.split(":");
        if (split.length < 2) {
            return null;
        }
        String str = split[1];
        if (str.isEmpty()) {
            return null;
        }
        return str;
    }

    public DiagnosticEvents.DiagnosticsEvent.DeviceInfo buildDeviceInfo() {
        DiagnosticEvents.DiagnosticsEvent.DeviceInfo.Builder newBuilder = DiagnosticEvents.DiagnosticsEvent.DeviceInfo.newBuilder();
        newBuilder.setVersionCode(this.versionCode);
        newBuilder.setVersionName(this.versionName);
        newBuilder.setSdkVersion(String.valueOf(this.sdkVersion));
        newBuilder.setContextInfo((String) this.context);
        // Ordinal 0 maps to cellular, 1 maps to wifi, and any other value maps to unknown.
        int ordinal = IntEnums.ordinal(this.networkType);
        newBuilder.setNetworkType(ordinal != 0 ? ordinal != 1 ? NetworkType.NETWORK_TYPE_UNKNOWN : NetworkType.NETWORK_TYPE_WIFI : NetworkType.NETWORK_TYPE_CELLULAR);
        return newBuilder.build();
    }

    public synchronized String getVersionCode() {
        // If the package lookup fails, the fields stay null and the lookup is retried on the next
        // call.
        if (this.versionCode == null) {
            loadPackageInfo();
        }
        return this.versionCode;
    }

    public PackageInfo getPackageInfo(String packageName) {
        try {
            return ((Context) this.context).getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            String valueOf = String.valueOf(e);
            // The extra 23 is the length of the prefix appended next.
            StringBuilder sb = new StringBuilder(valueOf.length() + 23);
            sb.append("Failed to find package ");
            sb.append(valueOf);
            Log.w("FirebaseInstanceId", sb.toString());
            return null;
        }
    }

    public synchronized void loadPackageInfo() {
        PackageInfo packageInfo = getPackageInfo(((Context) this.context).getPackageName());
        if (packageInfo != null) {
            this.versionCode = Integer.toString(packageInfo.versionCode);
            this.versionName = packageInfo.versionName;
        }
    }
}
