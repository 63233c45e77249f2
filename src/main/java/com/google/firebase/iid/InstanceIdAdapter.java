/*
 * Wraps a FirebaseInstanceId so it can be passed where FirebaseInstanceIdInternal is expected, and
 * has no methods of its own.
 */
package com.google.firebase.iid;

import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

public final class InstanceIdAdapter implements FirebaseInstanceIdInternal {
    public final FirebaseInstanceId instanceId;

    public InstanceIdAdapter(FirebaseInstanceId firebaseInstanceId) {
        this.instanceId = firebaseInstanceId;
    }
}
