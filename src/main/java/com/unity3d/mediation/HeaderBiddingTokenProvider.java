package com.unity3d.mediation;

import java.util.ArrayList;

/** Collects the header-bidding tokens sent with a waterfall request. */
public interface HeaderBiddingTokenProvider {
    ArrayList fetchTokens(String requestId);
}
