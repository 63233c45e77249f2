package com.unity3d.mediation.tracking;

/** Sends serialized events to a backend host. */
public interface TrackingTransport {
}
