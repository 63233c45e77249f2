// Stand-in for Firebase Database's key validation: rejects keys holding a character a key may not contain.
package com.google.firebase.database.core.utilities;

import com.google.firebase.database.DatabaseException;

import java.util.regex.Pattern;

public final class m {
    private static final Pattern INVALID_KEY = Pattern.compile("[\\[\\]\\.#\\$/\\u0000-\\u001F\\u007F]");

    private m() {}

    public static void b(String key) {
        if (key != null && !key.equals(".info") && INVALID_KEY.matcher(key).find()) {
            throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
        }
    }
}
