// Stand-in for a Play Core asset-pack component: what the provider hands out.
package com.google.android.play.core.assetpacks;

public class w {
}
