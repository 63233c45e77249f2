// Stand-in for the analytics connector's measurement event listener: mode 1 belongs to the connector (a) it serves.
package com.google.firebase.analytics.connector.internal;

public class b {
    public final Object a;
    public final int b;

    public b(Object connector, int mode) {
        this.a = connector;
        this.b = mode;
    }
}
