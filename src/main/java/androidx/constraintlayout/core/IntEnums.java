package androidx.constraintlayout.core;

/** The SDK's int-encoded enums: value = ordinal + 1, and 0 stands for null. */
public final class IntEnums {
    private IntEnums() {}

    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /** The n values of an int-encoded enum, indexed by ordinal. */
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
