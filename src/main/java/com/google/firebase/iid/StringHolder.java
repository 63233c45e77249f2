/*
 * Carries one string value, set at construction and never reassigned.
 */
package com.google.firebase.iid;

public final class StringHolder {
    public final String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
