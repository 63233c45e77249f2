package com.unity3d.mediation.anrmonitor;

/** Whether the ANR monitor is watching the main thread. */
public enum AnrMonitorState {
    MONITORING,
    STOPPED
}
