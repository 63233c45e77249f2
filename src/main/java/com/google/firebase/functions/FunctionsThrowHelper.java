package com.google.firebase.functions;

/**
 * Shared throw helpers: each call throws, so the statements written after a call are never reached.
 */
public final class FunctionsThrowHelper {
    private FunctionsThrowHelper() {}

    /** Throws {@link IllegalArgumentException} naming the argument after the message. */
    public static void throwIllegalArgument(Object argument, String message) {
        throw new IllegalArgumentException(message + argument);
    }

    /** Throws {@link kotlin.NoWhenBranchMatchedException} for a when with no matching branch. */
    public static void throwNoWhenBranchMatched() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
