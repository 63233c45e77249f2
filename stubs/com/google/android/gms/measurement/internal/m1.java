// Stand-in for a measurement component: its owner (a_3) is the scion.
package com.google.android.gms.measurement.internal;

public class m1 extends androidx.core.app.o {
}
