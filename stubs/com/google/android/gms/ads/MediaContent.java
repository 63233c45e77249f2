// Stand-in for the ads MediaContent type: the media shown by a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
}
