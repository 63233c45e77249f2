package com.unity3d.mediation;

/** Hears each impression; impressionData is null when impression reporting is off. */
public interface IImpressionListener {
    void onImpression(String adUnitId, ImpressionData impressionData);
}
