// Stand-in for Firebase's ComponentContainer: looks components up by key in the map it is built with.
package androidx.appcompat.widget;

import com.google.firebase.components.p;
import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class h2 {
    private final Map<p, Object> components;

    public h2(Map<p, Object> components) {
        this.components = components;
    }

    public Object a(Class type) {
        return e(p.a(type));
    }

    public Object e(p key) {
        return components.get(key);
    }

    public Set c(p key) {
        Object value = components.get(key);
        return value == null ? Collections.emptySet() : Collections.singleton(value);
    }

    public Provider f(Class type) {
        return () -> a(type);
    }

    // A deferred component: its provider, which yields null while the component is absent.
    public Provider h(Class type) {
        return f(type);
    }
}
