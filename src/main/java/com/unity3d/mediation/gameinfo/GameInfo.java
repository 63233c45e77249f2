package com.unity3d.mediation.gameinfo;

/** The app's game id, app version and installation ids, as held by the container. */
public interface GameInfo {
}
