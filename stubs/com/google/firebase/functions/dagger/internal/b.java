// Stand-in for the Dagger provider type bundled in Firebase Functions.
package com.google.firebase.functions.dagger.internal;

public interface b {
    Object get();
}
