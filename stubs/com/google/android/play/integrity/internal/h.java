// Stand-in for a merged holder whose field a_3 keeps the app's Context.
package com.google.android.play.integrity.internal;

public final class h {
    public Object a_3;
}
