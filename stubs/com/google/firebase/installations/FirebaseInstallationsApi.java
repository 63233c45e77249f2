// Stand-in for Firebase's FirebaseInstallationsApi interface.
package com.google.firebase.installations;

public interface FirebaseInstallationsApi {
}
