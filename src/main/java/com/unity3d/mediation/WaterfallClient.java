package com.unity3d.mediation;

/** Runs the waterfall of a load; implemented by the container's waterfall client. */
public interface WaterfallClient {
}
