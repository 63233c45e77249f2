// Stand-in for the measurement consent status: the values a stored consent character maps to.
package com.google.android.gms.measurement.internal;

public enum b2 {
    UNINITIALIZED,
    POLICY,
    DENIED,
    GRANTED
}
