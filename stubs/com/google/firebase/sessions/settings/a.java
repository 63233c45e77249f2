// Stand-in for Firebase Sessions' settings read from the app's context.
package com.google.firebase.sessions.settings;

import android.content.Context;

public final class a {
    public final Context a;

    public a(Context context) {
        this.a = context;
    }
}
