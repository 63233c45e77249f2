// Stand-in for the ads HSDP deep-link service wrapper.
package com.google.android.gms.ads.internal.client.hsdp;

public class HsdpDeepLinkServiceWrapper {
}
