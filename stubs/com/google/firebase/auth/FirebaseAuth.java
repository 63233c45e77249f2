// Stand-in for FirebaseAuth: the auth instance a TOTP enrollment belongs to.
package com.google.firebase.auth;

public class FirebaseAuth {
}
