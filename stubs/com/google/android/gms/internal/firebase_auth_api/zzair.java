// Stand-in for Firebase Auth's start-MFA-enrollment response.
package com.google.android.gms.internal.firebase_auth_api;

public interface zzair {
}
