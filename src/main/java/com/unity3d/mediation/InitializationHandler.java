package com.unity3d.mediation;

/** Queues listeners until SDK initialization ends, or tells them at once. */
public interface InitializationHandler {
    void addInitializationListener(IInitializationListener listener);
}
