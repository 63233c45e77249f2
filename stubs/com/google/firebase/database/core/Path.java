// Stand-in for Firebase Realtime Database's Path: a location in the tree, v() is its wire format.
package com.google.firebase.database.core;

public class Path {
    private final String wire;

    public Path(String wire) {
        this.wire = wire;
    }

    public String v() {
        return wire;
    }
}
