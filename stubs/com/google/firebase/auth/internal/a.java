// Stand-in for Firebase's InternalAuthProvider interface.
package com.google.firebase.auth.internal;

public interface a {
}
