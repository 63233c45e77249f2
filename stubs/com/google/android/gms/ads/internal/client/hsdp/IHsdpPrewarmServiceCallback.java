// Stand-in for the ads HSDP prewarm callback.
package com.google.android.gms.ads.internal.client.hsdp;

public interface IHsdpPrewarmServiceCallback {
}
