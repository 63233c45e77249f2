// Stand-in for the ads MediaContent type.
package com.google.android.gms.ads;

public interface MediaContent {
}
