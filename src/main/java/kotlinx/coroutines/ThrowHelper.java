package kotlinx.coroutines;

import java.io.IOException;

/**
 * Shared throw helpers: each call throws the exception its callers document, so the statements
 * written after a call are never reached.
 */
public final class ThrowHelper {
    private ThrowHelper() {}

    /** Throws {@link RuntimeException} wrapping a checked cause. */
    public static void throwRuntime(Throwable cause) {
        throw new RuntimeException(cause);
    }

    /** Throws {@link IllegalArgumentException} for an argument the caller cannot use. */
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Throws {@link IllegalStateException} for a call made in the wrong state. */
    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Throws {@link IOException} for a failed request. */
    public static void throwIo(String message) throws IOException {
        throw new IOException(message);
    }
}
