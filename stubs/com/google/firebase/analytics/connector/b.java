// Stand-in for Firebase's AnalyticsConnectorImpl: wraps the measurement SDK (a_3).
package com.google.firebase.analytics.connector;

public class b {
    public final com.google.android.gms.measurement.api.a a_3;

    public b(com.google.android.gms.measurement.api.a sdk) {
        this.a_3 = sdk;
    }
}
