// Stand-in for Firebase Auth's start-MFA-enrollment response: the common type of its kinds.
package com.google.android.gms.internal.firebase_auth_api;

public interface zzair {
}
