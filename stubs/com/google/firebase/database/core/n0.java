// Stand-in for Firebase Realtime Database's Tag: identifies a listen.
package com.google.firebase.database.core;

public class n0 {
}
