/*
 * Turns a raw binder into an AdvertisingIdService. A same-process implementation registered under
 * the advertising-ID service descriptor is returned directly; any other binder is wrapped in an
 * AdvertisingIdServiceProxy.
 */
package com.unity3d.mediation.utilities;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends Binder implements AdvertisingIdService {
  public static AdvertisingIdService asInterface(IBinder binder) {
    // A null binder yields null rather than a proxy, so callers must check the result.
    if (binder == null) {
      return null;
    }
    IInterface iInterface =
        binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    return iInterface instanceof AdvertisingIdService ?
        (AdvertisingIdService)iInterface :
        new AdvertisingIdServiceProxy(binder);
  }
}
