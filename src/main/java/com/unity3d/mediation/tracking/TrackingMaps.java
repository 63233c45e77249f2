/*
 * Groups two HashMaps, eventsById and eventsByType, each empty when the object is created.
 */
package com.unity3d.mediation.tracking;

import java.util.HashMap;

public final class TrackingMaps {
    public final HashMap eventsById = new HashMap<>();
    public final HashMap eventsByType = new HashMap<>();
}
