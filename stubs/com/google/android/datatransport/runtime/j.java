// Stand-in for datatransport's TransportContext: a backend name and a priority.
package com.google.android.datatransport.runtime;

import java.util.Objects;

public final class j {
    public final String backendName;
    public final int priority;

    public j(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        // Ignores extras, which the real TransportContext also compares.
        return o instanceof j && backendName.equals(((j) o).backendName) && priority == ((j) o).priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(backendName, priority);
    }
}
