/*
 * Keeps one process-wide set of impression listeners; the copy-on-write set ignores duplicate
 * subscriptions and lets publishing iterate a snapshot while others subscribe or unsubscribe.
 */
package com.unity3d.mediation;

import java.util.concurrent.CopyOnWriteArraySet;

/** Hands every impression to the app's subscribed listeners. */
public final class ImpressionEventPublisher {
    private static final CopyOnWriteArraySet<IImpressionListener> listeners = new CopyOnWriteArraySet<>();

    private ImpressionEventPublisher() {
    }

    public static void subscribe(IImpressionListener listener) {
        listeners.add(listener);
    }

    public static void unsubscribe(IImpressionListener listener) {
        listeners.remove(listener);
    }

    public static void publishImpression(String adUnitId, ImpressionData impressionData) {
        // A listener that throws stops delivery to the listeners after it.
        for (IImpressionListener listener : listeners) {
            listener.onImpression(adUnitId, impressionData);
        }
    }
}
