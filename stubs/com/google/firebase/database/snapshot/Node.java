// Stand-in for Firebase Realtime Database's Node: a tree node; n(exportFormat) gives its value.
package com.google.firebase.database.snapshot;

public class Node {
    private final Object value;

    public Node(Object value) {
        this.value = value;
    }

    public Object n(boolean exportFormat) {
        return value;
    }
}
