// Stand-in for the ads overlay state: session id (a), session data (b), open flag (e) and the events dispatched to the ad.
package com.google.android.gms.ads.internal.overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class zzz {
    public String a;
    public Object b;
    public boolean e;
    public final List<String> events = new ArrayList<>();

    public void dispatch(String name, Map<String, String> params) {
        events.add(name + params);
    }
}
