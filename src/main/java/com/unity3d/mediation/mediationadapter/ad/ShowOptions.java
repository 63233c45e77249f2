package com.unity3d.mediation.mediationadapter.ad;

/** What the ad unit hands the adapter's ad at show time: the callback of the show. */
public interface ShowOptions {
}
