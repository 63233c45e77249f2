package com.unity3d.mediation.utilities;

import android.os.IInterface;
import android.os.RemoteException;

/** The Google Play services advertising id service, as its binder interface gives it. */
public interface AdvertisingIdService extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    String getId() throws RemoteException;
}
