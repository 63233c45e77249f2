package com.unity3d.mediation.s2s;

/** Sends server-to-server reward callbacks. */
public interface S2SReporter {
}
