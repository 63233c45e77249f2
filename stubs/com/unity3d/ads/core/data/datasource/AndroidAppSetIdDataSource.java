// Stand-in for the ad network SDK's app-set-id data source: hands a Play services app-set-id result on to its receiver.
package com.unity3d.ads.core.data.datasource;

import com.google.firebase.heartbeatinfo.i;

public final class AndroidAppSetIdDataSource {
    private AndroidAppSetIdDataSource() {}

    public static void a(i receiver, Object result) {
        receiver.invoke(result);
    }
}
