package com.unity3d.mediation;

/** The reward the user earned by watching a rewarded ad. */
public interface IReward {
    String getType();

    String getAmount();
}
