package com.google.firebase.database.core.utilities;

import java.util.Random;

/**
 * Computes the predecessor and successor of child keys.
 */
public abstract class ChildKeyUtils {

    private static final String MIN_NAME = "[MIN_NAME]";
    private static final String MAX_KEY = "[MAX_KEY]";

    /** Key characters in sort order. */
    private static final String PATH_CHAR_ORDER =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static final int MAX_PUSH_LEN = 786;

    public static final Random RANDOM = new Random();

    public static long lastPushTime = 0L;
    public static final int[] randomBits = new int[12];

    /**
     * Integer keys step down by one, for example "5" gives "4". Integer.MIN_VALUE has no integer
     * below it and maps to MIN_NAME.
     */
    public static final String predecessor(String childKey) {
        m.b(childKey);
        Integer childAsInt = l.g(childKey);
        if (childAsInt != null) {
            if (childAsInt == Integer.MIN_VALUE) {
                return MIN_NAME;
            } else {
                return String.valueOf(childAsInt - 1);
            }
        } else {
            StringBuilder key = new StringBuilder(childKey);
            // A lone "-" is the smallest string key, and integer keys sort before strings, so its
            // predecessor is the largest integer.
            if (key.charAt(key.length() - 1) == PATH_CHAR_ORDER.charAt(0)) {
                if (key.length() == 1) {
                    // when precedessor of single char is called, return the maximum int
                    return String.valueOf(Integer.MAX_VALUE);
                } else {
                    // precedessor of any string ending with '-' is just the substring from [0, n-1)
                    return key.substring(0, key.length() - 1);
                }
            } else {
                // find the precedessor of last char and trail "z" to max length
                char lastChar = key.charAt(key.length() - 1);
                // The last char must appear in PATH_CHAR_ORDER. It cannot be '-' here, so position
                // is at least 1.
                int position = PATH_CHAR_ORDER.indexOf(lastChar);
                lastChar = PATH_CHAR_ORDER.charAt(position - 1);
                key.setCharAt(key.length() - 1, lastChar);

                // Pads with 'z' to MAX_PUSH_LEN characters, so "ab" gives "aa" plus 784 z's. The
                // key must be no longer than MAX_PUSH_LEN.
                String trail = new String(new char[MAX_PUSH_LEN - key.length()]).replace("\0", "z");
                return key.append(trail).toString();
            }
        }
    }


    public static final String successor(String childKey) {
        m.b(childKey);
        Integer childAsInt = l.g(childKey);
        if (childAsInt != null) {
            // "-" is the smallest string key, and it follows the largest integer key.
            if (childAsInt == Integer.MAX_VALUE) {
                return String.valueOf(PATH_CHAR_ORDER.charAt(0)); // "-"
            } else {
                return String.valueOf(childAsInt + 1);
            }
        } else {
            StringBuilder key = new StringBuilder(childKey);

            // Appending '-', the lowest char, gives the next key, for example "ab" gives "ab-".
            if (key.length() < MAX_PUSH_LEN) {
                return key.append(PATH_CHAR_ORDER.charAt(0)).toString();
            }

            // At full length no char can be added. For example "...az" becomes "...b".
            int position = key.length() - 1;
            while (position >= 0 && key.charAt(position) == 'z') {
                position--;
            }
            // A key made only of z's has no successor
            if (position == -1) {
                return MAX_KEY;
            }
            // Drop the trailing z's and increment the last char before them
            char lastChar = key.charAt(position);
            char successorOfLastChar = PATH_CHAR_ORDER.charAt(PATH_CHAR_ORDER.indexOf(lastChar) + 1);
            key.replace(position, position + 1, String.valueOf(successorOfLastChar));

            return key.substring(0, position + 1);
        }
    }
}
