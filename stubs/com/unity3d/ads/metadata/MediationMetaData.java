// Stand-in for the ad network SDK's mediation metadata: the mediation name and version it runs under.
package com.unity3d.ads.metadata;

import android.content.Context;

public final class MediationMetaData extends MetaData {
    public MediationMetaData(Context context) {
        super(context);
    }

    public void setName(String name) {
        set("mediation.name", name);
    }
}
