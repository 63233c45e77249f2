// Stand-in for Firebase Database's TokenProvider.TokenChangeListener interface.
package com.google.firebase.database.core;

public interface o0 {
}
