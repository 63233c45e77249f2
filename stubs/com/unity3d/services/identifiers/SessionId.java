// Stand-in for the ad network SDK's session id: one random id per process run.
package com.unity3d.services.identifiers;

import java.util.UUID;

public final class SessionId {
    public static final SessionId INSTANCE = new SessionId();
    private final String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }
}
