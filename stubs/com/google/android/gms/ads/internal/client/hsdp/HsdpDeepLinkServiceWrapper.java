// Stand-in for the ads HSDP deep-link service wrapper: only passed along.
package com.google.android.gms.ads.internal.client.hsdp;

public class HsdpDeepLinkServiceWrapper {
}
