// Stand-in for the analytics connector listener: the app side told of measurement events.
package com.google.android.gms.measurement.internal;

public interface k1 {
}
