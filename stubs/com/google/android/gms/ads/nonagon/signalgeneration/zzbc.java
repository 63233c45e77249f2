// Stand-in for an ads signal result: handed to the signal consumer.
package com.google.android.gms.ads.nonagon.signalgeneration;

public class zzbc {
}
