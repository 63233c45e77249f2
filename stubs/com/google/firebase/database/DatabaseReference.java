// Stand-in for Firebase Database's DatabaseReference: only its completion callback type is used.
package com.google.firebase.database;

public class DatabaseReference {
    public interface CompletionListener {
        void a(DatabaseError error);
    }
}
