// Stand-in for the ads NativeAdView: b is its delegate, missing until the view is set up.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.internal.ads.zzbmz;

public class NativeAdView {
    public zzbmz b;
}
