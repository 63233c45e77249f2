/*
 * Calls the advertising id service in another process through its binder. getId writes the
 * interface token, sends the first transaction code and reads back the id string.
 */
package com.unity3d.mediation.utilities;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Calls the advertising id service of another process through its binder. */
public final class AdvertisingIdServiceProxy implements AdvertisingIdService {
    public final IBinder remote;

    public AdvertisingIdServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, before
            // the string is read.
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
