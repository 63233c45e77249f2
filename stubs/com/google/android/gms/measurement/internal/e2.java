// Stand-in for the measurement consent parser: one stored character to a consent status.
package com.google.android.gms.measurement.internal;

public final class e2 {
    private e2() {}

    public static b2 e(char c) {
        switch (c) {
            case '+':
                return b2.POLICY;
            case '0':
                return b2.DENIED;
            case '1':
                return b2.GRANTED;
            default:
                return b2.UNINITIALIZED;
        }
    }
}
