/*
 * AdException that also carries a LoadError category, which callers read from loadError after
 * catching it.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

public final class LoadException extends AdException {

    public final LoadError loadError;

    public LoadException(LoadError loadError, String message) {
        super(message);
        this.loadError = loadError;
    }
}
