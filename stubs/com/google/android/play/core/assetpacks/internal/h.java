// Stand-in for Play Core's internal Provider: a() gives an instance.
package com.google.android.play.core.assetpacks.internal;

public interface h<T> {
    T a();
}
