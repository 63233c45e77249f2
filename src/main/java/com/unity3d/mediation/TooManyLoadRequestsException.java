package com.unity3d.mediation;

/**
 * BaseAdUnit.load passes this exception's message to the load listener with
 * TOO_MANY_LOAD_REQUESTS.
 */
public final class TooManyLoadRequestsException extends AdException {
    /**
     * Constructs a TooManyLoadRequestsException with the specified detail message.
     *
     * @param message The detail message. The detail message is saved for later retrieval by the Throwable.getMessage()
     *                method.
     */
    public TooManyLoadRequestsException(String message) {
        super(message);
    }
}
