// Stand-in for Play services' TelemetryLoggingClient: getService() gives the bound telemetry service.
package com.google.android.gms.common.internal.service;

public class r {
    private final l service;

    public r(l service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
