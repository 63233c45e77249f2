// Stand-in for Firebase Auth's TotpSecret: the result of starting a TOTP enrollment.
package com.google.firebase.auth.internal;

public class b0 {
}
