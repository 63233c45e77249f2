// Stand-in for Firebase's Deferred.DeferredHandler: told once a deferred component's provider is available.
package com.google.firebase.inject;

public interface a<T> {
    void a(Provider<T> provider);
}
