// Stand-in for the Play Core wrapper built around an asset-pack component (a).
package com.google.android.play.core.assetpacks;

public class w1 {
    public final w a;

    public w1(w component) {
        this.a = component;
    }
}
