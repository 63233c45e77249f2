/*
 * Reads the device's advertising id from the Google Play services identifier service and keeps it
 * in an atomic reference that other threads can read. start binds the service, and the connection
 * callback reads the id through the binder and then unbinds, so each binding serves one read.
 * Failures are logged, not thrown, and leave the id null. The ANR monitor also keeps its watching
 * state here.
 */
package com.unity3d.mediation.anrmonitor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.unity3d.mediation.utilities.AdvertisingIdServiceStub;
import com.unity3d.mediation.utilities.Marker;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the advertising id once start has read it from the Google Play services, and, for the ANR
 * monitor, the monitor's state.
 */
public final class AdvertisingIdProvider implements Marker {
    /**
     * Null until the connection callback stores an id.
     */
    public AtomicReference<String> advertisingId = new AtomicReference<>();
    public AtomicReference<AnrMonitorState> state;

    /** Binds the advertising id service, stores the id it gives and unbinds. */
    public void start(Context context) {
        // The application context keeps the binding from being tied to the lifetime of the
        // caller's activity.
        final Context appContext = context.getApplicationContext();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START")
                .setPackage("com.google.android.gms");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    advertisingId.set(AdvertisingIdServiceStub.asInterface(binder).getId());
                } catch (Exception ex) {
                    MultiFunctionHolder.logError("Failed to read the advertising id: ", ex);
                } finally {
                    // Unbinding in finally releases the service even when getId throws.
                    appContext.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                // A false result can still leave the connection registered, so it is unbound here.
                appContext.unbindService(connection);
            }
        } catch (RuntimeException ex) {
            // bindService can throw, for example a SecurityException; the id then stays null.
            MultiFunctionHolder.logError("Advertising id service is not available: ", ex);
        }
    }
}
