// Stand-in for Play services' telemetry service proxy: a binder proxy for the client telemetry service.
package com.google.android.gms.common.internal.service;

import android.os.IBinder;
import com.google.android.gms.internal.base.zaa;

public class l extends zaa {
    public l(IBinder remote) {
        super(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}
