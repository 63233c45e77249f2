// Stand-in for the Play Core asset-pack wrapper: built around a component (a).
package com.google.android.play.core.assetpacks;

public class w1 {
    public final w a;

    public w1(w component) {
        this.a = component;
    }
}
