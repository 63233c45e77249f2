// Stand-in for Firebase Functions' context provider: holds the app-check provider once it arrives.
package com.google.firebase.functions;

import java.util.concurrent.atomic.AtomicReference;

public final class b {
    public final AtomicReference d = new AtomicReference();
}
