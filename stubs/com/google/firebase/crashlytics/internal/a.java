// Stand-in for Crashlytics' deferred proxy of the native component: holds the component once it arrives.
package com.google.firebase.crashlytics.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class a {
    public final AtomicReference b = new AtomicReference();
}
