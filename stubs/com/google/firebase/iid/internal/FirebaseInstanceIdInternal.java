// Stand-in for Firebase's internal instance-id interface, which InstanceIdAdapter implements.
package com.google.firebase.iid.internal;

public interface FirebaseInstanceIdInternal {
}
