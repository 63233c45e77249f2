// Stand-in for the native ad view delegate: keeps the media content it is set with.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class zzbmz {
    public final List<Object> media = new ArrayList<>();

    public void zzdE(Object content) throws RemoteException {
        media.add(content);
    }
}
