package com.unity3d.mediation;

/** Width and height of a banner in density-independent pixels. */
public final class BannerAdViewSize {
    public final int width;
    public final int height;

    public BannerAdViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
