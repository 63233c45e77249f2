// Stand-in for Firebase Database's integer-key parser: the int a plain decimal key spells, else null.
package com.google.firebase.database.core.utilities;

public final class l {
    private l() {}

    public static Integer g(String num) {
        if (num.isEmpty() || num.length() > 11) return null;
        boolean negative = num.charAt(0) == '-';
        int i = negative ? 1 : 0;
        if (i == num.length()) return null;
        long number = 0;
        for (; i < num.length(); i++) {
            char c = num.charAt(i);
            if (c < '0' || c > '9') return null;
            number = number * 10 + (c - '0');
        }
        number = negative ? -number : number;
        return number < Integer.MIN_VALUE || number > Integer.MAX_VALUE ? null : (int) number;
    }
}
