package com.unity3d.mediation.tracking;

/** Sends tracking events to the tracking host. */
public interface Tracker {
}
