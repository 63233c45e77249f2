// Stand-in for the client-side measurement frontend: keeps each logged event (origin, name, params, timestamp).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class t2 {
    public final List<Object[]> events = new ArrayList<>();

    public void m(String origin, String name, Bundle params, boolean fromApp, boolean fromSdk, long timestamp) {
        events.add(new Object[] {origin, name, params, timestamp});
    }
}
