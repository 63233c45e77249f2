package com.unity3d.mediation;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts attempts per key and records when the latest one happened.
 */
public final class AttemptCounter {
    // Per key: the attempt count paired with the time of the last attempt.
    public final ConcurrentHashMap store;

    /**
     * An argument of 1 gives an initial capacity of 16; any other value uses the default map
     * constructor.
     */
    public AttemptCounter(int i) {
        switch (i) {
            case 1:
                this.store = new ConcurrentHashMap(16);
                break;
            default:
                this.store = new ConcurrentHashMap();
                break;
        }
    }

    public synchronized void clearKey(String key) {
        this.store.remove(key);
    }

    public void increment(String key) {
        // The lock makes the read and the put one step, so concurrent increments and clearKey
        // cannot lose a count.
        synchronized (this) {
            kotlin.g attempts = (kotlin.g) this.store.get(key);
            ConcurrentHashMap concurrentHashMap = this.store;
            if (attempts == null) {
                // The first attempt for a key starts the count at 1.
                concurrentHashMap.put(key, new kotlin.g(1, Long.valueOf(System.currentTimeMillis())));
            } else {
                Object obj = attempts.a;
                concurrentHashMap.put(key, new kotlin.g(Integer.valueOf(((Number) obj).intValue() + 1), Long.valueOf(System.currentTimeMillis())));
            }
        }
    }
}
