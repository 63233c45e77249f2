// Stand-in for datatransport's CctTransportBackend: its read timeout and its JSON encoder of log batches.
package com.google.android.datatransport.cct;

import com.google.android.datatransport.cct.internal.m;
import com.google.firebase.encoders.json.d;

import java.util.Collections;
import java.util.function.Function;

public final class c {
    public final androidx.work.impl.utils.f a_3 = new androidx.work.impl.utils.f(0);
    public final int g_2;

    public c(int readTimeoutMillis) {
        this.g_2 = readTimeoutMillis;
        Function<m, Object> batchEncoder = batch -> Collections.singletonMap("logRequest", batch.a);
        a_3.b = new d(Collections.singletonMap(m.class, batchEncoder), Collections.emptyMap(), null, false);
    }
}
