// Stand-in for a Crashlytics worker's Callable: returns the Task of the work it starts.
package com.google.firebase.crashlytics.internal.common;

public interface j {
    Object call();
}
