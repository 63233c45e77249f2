// Stand-in for the ads media-content listener.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.MediaContent;

public interface zzbmh {
    void zza(MediaContent content);
}
