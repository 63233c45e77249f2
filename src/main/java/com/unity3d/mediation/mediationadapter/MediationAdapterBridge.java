package com.unity3d.mediation.mediationadapter;

/** Holds the ad network SDK wrapper an adapter initializes through. */
public interface MediationAdapterBridge {
}
