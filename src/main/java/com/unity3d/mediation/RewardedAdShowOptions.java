package com.unity3d.mediation;

/** Per-show options of a rewarded ad: the data sent with the server-to-server reward callback. */
public final class RewardedAdShowOptions {
    private String userId;
    private String customData;

    public RewardedAdShowOptions setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RewardedAdShowOptions setCustomData(String customData) {
        this.customData = customData;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getCustomData() {
        return customData;
    }
}
