// Stand-in for the Crashlytics NDK registrar: builds the native component for the container's Context.
package com.google.firebase.crashlytics.ndk;

import android.content.Context;

import androidx.appcompat.widget.h2;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;

public final class CrashlyticsNdkRegistrar {
    public static final class NativeComponent implements CrashlyticsNativeComponent {
        public final Context context;

        NativeComponent(Context context) {
            this.context = context;
        }
    }

    public static Object a(CrashlyticsNdkRegistrar registrar, h2 container) {
        return new NativeComponent((Context) container.a(Context.class));
    }
}
