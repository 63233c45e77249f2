// Stand-in for the ads media-content listener: told the media content to show.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.MediaContent;

public interface zzbmh {
    void zza(MediaContent content);
}
