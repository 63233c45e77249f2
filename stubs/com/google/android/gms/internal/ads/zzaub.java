// Stand-in for an ads value: handed to zzatw.
package com.google.android.gms.internal.ads;

public class zzaub {
}
