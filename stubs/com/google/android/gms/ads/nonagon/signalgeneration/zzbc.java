// Stand-in for an ads signal result.
package com.google.android.gms.ads.nonagon.signalgeneration;

public class zzbc {
}
