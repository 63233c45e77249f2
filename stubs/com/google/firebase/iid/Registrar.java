// Stand-in for firebase-iid's Registrar: its two component lambdas build the instance id and its internal view.
package com.google.firebase.iid;

import androidx.appcompat.widget.h2;

import com.google.firebase.FirebaseApp;

public final class Registrar {
    private Registrar() {}

    public static Object _lambda$getComponents$0$Registrar(h2 container) {
        return new FirebaseInstanceId((FirebaseApp) container.a(FirebaseApp.class));
    }

    public static Object _lambda$getComponents$1$Registrar(h2 container) {
        return new InstanceIdAdapter((FirebaseInstanceId) container.a(FirebaseInstanceId.class));
    }
}
