// Stand-in for Crashlytics' native (NDK) component interface.
package com.google.firebase.crashlytics.internal;

public interface CrashlyticsNativeComponent {
}
