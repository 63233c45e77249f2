// Stand-in for Firebase Database's Path: a location in the database tree, given by its segments.
package com.google.firebase.database.core;

public final class Path {
    private final String path;

    public Path(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
