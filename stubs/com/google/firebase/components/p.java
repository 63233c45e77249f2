// Stand-in for Firebase's Qualified: a component key made of a type and an optional qualifier.
package com.google.firebase.components;

import java.util.Objects;

public final class p {
    private final String qualifier;
    private final Class type;

    public p(String qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static p a(Class type) {
        return new p(null, type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof p && Objects.equals(qualifier, ((p) o).qualifier) && type.equals(((p) o).type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualifier, type);
    }
}
