// Stand-in for the measurement consent status.
package com.google.android.gms.measurement.internal;

public enum b2 {
    UNINITIALIZED,
    POLICY,
    DENIED,
    GRANTED
}
