// Stand-in for the game engine's player class: the activity the engine runs in, null outside the engine.
package com.unity3d.player;

import android.app.Activity;

public final class UnityPlayer {
    public static Activity currentActivity;
}
