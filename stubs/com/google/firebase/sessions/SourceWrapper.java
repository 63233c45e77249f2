// Stand-in for a Firebase Sessions wrapper around a value source.
package com.google.firebase.sessions;

import com.google.firebase.database.core.ValueSource;

public final class SourceWrapper {
    public final ValueSource source;

    public SourceWrapper(ValueSource source) {
        this.source = source;
    }
}
