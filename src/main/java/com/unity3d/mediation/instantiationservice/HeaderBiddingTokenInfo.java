/*
 * Carries one network's bidding token with its adapter and network SDK versions, set once by the
 * constructor and read through final public fields.
 */
package com.unity3d.mediation.instantiationservice;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;

import java.util.HashMap;

/** One ad network's header-bidding token, sent with the waterfall request. */
public final class HeaderBiddingTokenInfo {
    public final Enums.AdNetworkName name;
    public final String token;
    public final HashMap<String, String> extra;
    public final String adapterVersion;
    public final String sdkVersion;

    public HeaderBiddingTokenInfo(Enums.AdNetworkName name, String token, HashMap<String, String> extra, String adapterVersion, String sdkVersion) {
        this.name = name;
        this.token = token;
        // The caller's map is stored as given, so later changes to it show here.
        this.extra = extra;
        this.adapterVersion = adapterVersion;
        this.sdkVersion = sdkVersion;
    }
}
