// Stand-in for Crashlytics' AnalyticsEventLogger: logs an app-exception ("_ae") event with its parameters.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void i(Bundle params);
}
