// Stand-in for datatransport's BatchedLogRequest: the log requests of one upload.
package com.google.android.datatransport.cct.internal;

import java.util.List;

public final class m {
    public final List a;

    public m(List logRequests) {
        this.a = logRequests;
    }
}
