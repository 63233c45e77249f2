package com.unity3d.mediation;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

/**
 * Counts attempts per key and records when the latest one happened.
 */
public final class AttemptCounter {
    // Per key: the attempt count paired with the time of the last attempt.
    public final ConcurrentHashMap<String, Pair<Integer, Long>> attempts;

    /**
     * An argument of 1 gives an initial capacity of 16; any other value uses the default map
     * constructor.
     */
    public AttemptCounter(int i) {
        switch (i) {
            case 1:
                this.attempts = new ConcurrentHashMap<>(16);
                break;
            default:
                this.attempts = new ConcurrentHashMap<>();
                break;
        }
    }

    public synchronized void resetAttempts(String key) {
        this.attempts.remove(key);
    }

    public void recordFailure(String key) {
        // The lock makes the read and the put one step, so concurrent failures and resetAttempts
        // cannot lose a count.
        synchronized (this) {
            Pair<Integer, Long> attempts = this.attempts.get(key);
            ConcurrentHashMap<String, Pair<Integer, Long>> concurrentHashMap = this.attempts;
            if (attempts == null) {
                // The first attempt for a key starts the count at 1.
                concurrentHashMap.put(key, new Pair<>(1, Long.valueOf(System.currentTimeMillis())));
            } else {
                Object obj = attempts.getFirst();
                concurrentHashMap.put(key, new Pair<>(Integer.valueOf(((Number) obj).intValue() + 1), Long.valueOf(System.currentTimeMillis())));
            }
        }
    }
}
