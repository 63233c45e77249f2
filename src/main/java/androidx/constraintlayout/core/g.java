package androidx.constraintlayout.core;

/** Helpers for the SDK's int-encoded enums, whose values start at 1 (0 stands for null). */
public final class g {
    private g() {}

    /** The ordinal of an int-encoded enum value; 0 (null) throws NullPointerException. */
    public static int e(int value) {
        return IntEnums.ordinal(value);
    }

    public static StringBuilder c(String message) {
        return new StringBuilder(message);
    }
}
