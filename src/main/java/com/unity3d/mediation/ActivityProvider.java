package com.unity3d.mediation;

/** Source of the app's current foreground activity. */
public interface ActivityProvider {
}
