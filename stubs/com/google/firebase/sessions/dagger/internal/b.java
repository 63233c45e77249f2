// Stand-in for the Dagger provider type bundled in Firebase Sessions.
package com.google.firebase.sessions.dagger.internal;

public interface b {
    Object get();
}
