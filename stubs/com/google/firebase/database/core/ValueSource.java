// Stand-in for a Firebase value source built for one mode number.
package com.google.firebase.database.core;

public final class ValueSource {
    public final int mode;

    public ValueSource(int mode) {
        this.mode = mode;
    }
}
