// Stand-in for Firebase's FirebaseInstanceId: the instance-id component of one app.
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

public class FirebaseInstanceId {
    public final FirebaseApp app;

    public FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }
}
