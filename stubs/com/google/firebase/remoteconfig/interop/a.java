// Stand-in for Firebase's FirebaseRemoteConfigInterop interface.
package com.google.firebase.remoteconfig.interop;

public interface a {
}
