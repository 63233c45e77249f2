/*
 * Checked exception with a message and an optional cause.
 */
package com.unity3d.mediation;

public class AdException extends Exception {

    public AdException(String message) {
        super(message);
    }

    public AdException(String message, Throwable cause) {
        super(message, cause);
    }
}
