package com.unity3d.mediation.exceptions;

import com.unity3d.mediation.AdException;

/** Thrown when the SDK is initialized without a game id. */
public final class InvalidGameIdException extends AdException {
    public InvalidGameIdException(String message) {
        super(message);
    }
}
