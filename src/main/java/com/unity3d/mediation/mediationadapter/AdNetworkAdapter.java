package com.unity3d.mediation.mediationadapter;

/** An ad network's initialization adapter. */
public interface AdNetworkAdapter {
}
