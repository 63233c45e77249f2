// Stand-in for Firebase Realtime Database's listen callback: a(error) tells that a listen completed (null error on success).
package com.google.firebase.database.core;

public interface t0 {
    void a(String error);
}
