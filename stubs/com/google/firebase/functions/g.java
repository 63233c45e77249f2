// Stand-in for a Firebase Functions component built from its dependency h.
package com.google.firebase.functions;

public final class g {
    public final h a;

    public g(h dependency) {
        this.a = dependency;
    }
}
