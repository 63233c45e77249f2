// Stand-in for the ad network SDK's installation id: one random id for this installation's process.
package com.unity3d.services.identifiers;

import java.util.UUID;

public final class InstallationId {
    public static final InstallationId INSTANCE = new InstallationId();
    private final String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }
}
