package com.unity3d.mediation.mediationadapter;

/** Told when an ad network adapter has finished initializing. */
public interface AdapterInitListener {
    void onInitSucceeded();

    void onInitFailed(int code, String message);
}
