// Stand-in for the ads HSDP prewarm callback: only held.
package com.google.android.gms.ads.internal.client.hsdp;

public interface IHsdpPrewarmServiceCallback {
}
