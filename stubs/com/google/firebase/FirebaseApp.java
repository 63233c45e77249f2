// Stand-in for Firebase's FirebaseApp (an AAR not served on a plain Maven class path): an app's context, name and options.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private final Context applicationContext;
    private final String name;
    private final FirebaseOptions options;

    public FirebaseApp(Context context, String name, FirebaseOptions options) {
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.options = options;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    /** The key that names this app's persisted files: its name and application id. */
    public String getPersistenceKey() {
        return name + "+" + options.getApplicationId();
    }
}
