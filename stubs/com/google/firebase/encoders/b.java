// Stand-in for Firebase's EncodingException: a value has no encoder.
package com.google.firebase.encoders;

public final class b extends RuntimeException {
    public b(String message) {
        super(message);
    }
}
