// Stand-in for a Play Core asset-pack component.
package com.google.android.play.core.assetpacks;

public class w {
}
