// Stand-in for a Firebase Sessions component built from its dependency r0.
package com.google.firebase.sessions;

public final class i0 {
    public final r0 a;

    public i0(r0 dependency) {
        this.a = dependency;
    }
}
