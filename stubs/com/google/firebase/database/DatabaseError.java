// Stand-in for Firebase Database's DatabaseError: an error code and message, turned into an exception on demand.
package com.google.firebase.database;

public final class DatabaseError {
    private final int code;
    private final String message;

    public DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message + " (" + code + ")");
    }
}
