// Stand-in for Firebase Database's Android auth and app-check token providers: hold the provider once it arrives.
package com.google.firebase.database.android;

import java.util.concurrent.atomic.AtomicReference;

public final class a {
    public final AtomicReference c = new AtomicReference();
}
