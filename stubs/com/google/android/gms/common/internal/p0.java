// Stand-in for Play services' Preconditions: argument checks that throw.
package com.google.android.gms.common.internal;

import android.text.TextUtils;

public final class p0 {
    private p0() {}

    public static <T> T i(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }

    public static <T> T j(T reference, Object message) {
        if (reference == null) throw new NullPointerException(String.valueOf(message));
        return reference;
    }

    public static String f(String string) {
        if (TextUtils.isEmpty(string)) throw new IllegalArgumentException("Given String is empty or null");
        return string;
    }

    public static String g(String string, Object message) {
        if (TextUtils.isEmpty(string)) throw new IllegalArgumentException(String.valueOf(message));
        return string;
    }
}
