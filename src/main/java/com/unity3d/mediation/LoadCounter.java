package com.unity3d.mediation;

/** Counts the loads of each ad unit and limits how many may start within a time window. */
public interface LoadCounter {
}
