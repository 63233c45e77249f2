// Stand-in for the analytics connector listener.
package com.google.android.gms.measurement.internal;

public interface k1 {
}
