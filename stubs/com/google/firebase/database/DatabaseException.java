// Stand-in for Firebase Database's DatabaseException: the error a failed database call throws.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
