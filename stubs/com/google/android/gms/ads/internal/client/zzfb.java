// Stand-in for the ads MediaContent implementation: zzc() gives the wrapped content handed to the view delegate.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.MediaContent;

public class zzfb implements MediaContent {
    private final Object wrapped;

    public zzfb(Object wrapped) {
        this.wrapped = wrapped;
    }

    public Object zzc() {
        return wrapped;
    }
}
