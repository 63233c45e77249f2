// Stand-in for AppMeasurementSdk: its client (a) registers event listeners and logs events, and keeps both.
package com.google.android.gms.measurement.api;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class a {
    public final Client a = new Client();

    public static class Client {
        public final List<Object> listeners = new ArrayList<>();
        public final List<Object[]> events = new ArrayList<>();

        public void zzf(Object listener) {
            listeners.add(listener);
        }

        public void zzi(String origin, String name, Bundle params) {
            events.add(new Object[] {origin, name, params});
        }
    }
}
