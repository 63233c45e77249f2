// Stand-in for the ad network SDK: initializes with a non-empty game id, hands out tokens, loads and shows placements.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class UnityAds {
    private static volatile String gameId;
    private static final AtomicInteger tokenCount = new AtomicInteger();
    private static final Set<String> loadedPlacements = ConcurrentHashMap.newKeySet();
    /** Set by tests: hand out empty tokens, and answer a token request only after this delay. */
    public static volatile boolean emptyTokens;
    public static volatile long tokenDelayMillis;

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        if (gameId == null || gameId.isEmpty()) {
            listener.onInitializationFailed("INVALID_ARGUMENT", "Game id is empty");
            return;
        }
        UnityAds.gameId = gameId;
        listener.onInitializationComplete();
    }

    public static boolean isInitialized() {
        return gameId != null;
    }

    /** Answers later on another thread: a token for this game, or null before initialization. */
    public static void getToken(IUnityAdsTokenListener listener) {
        String id = gameId;
        long delay = tokenDelayMillis;
        String token = id == null ? null : emptyTokens ? "" : id + "-token-" + tokenCount.incrementAndGet();
        new Thread(() -> {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
            listener.onUnityAdsTokenReady(token);
        }).start();
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (!isInitialized()) {
            listener.onUnityAdsFailedToLoad(placementId, "INITIALIZE_FAILED", "Not initialized");
        } else if (placementId == null || placementId.isEmpty()) {
            listener.onUnityAdsFailedToLoad(placementId, "INVALID_ARGUMENT", "No placement id");
        } else {
            loadedPlacements.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
        }
    }

    /** Shows a loaded placement once; the events arrive on the main thread after this returns. */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!loadedPlacements.remove(placementId)) {
            main.post(() -> listener.onUnityAdsShowFailure(placementId, "NOT_READY", "Placement " + placementId + " is not loaded"));
            return;
        }
        main.post(() -> listener.onUnityAdsShowStart(placementId));
        main.post(() -> listener.onUnityAdsShowComplete(placementId, true));
    }
}
