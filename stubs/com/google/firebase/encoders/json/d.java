// Stand-in for Firebase's JsonDataEncoderBuilder settings: object encoders, value encoders, fallback, null handling.
package com.google.firebase.encoders.json;

import java.util.Map;
import java.util.function.Function;

public final class d {
    public final Map<Class, Function> a;
    public final Map<Class, Function> b;
    public final Function c;
    public final boolean d;

    public d(Map<Class, Function> objectEncoders, Map<Class, Function> valueEncoders, Function fallbackEncoder, boolean ignoreNullValues) {
        this.a = objectEncoders;
        this.b = valueEncoders;
        this.c = fallbackEncoder;
        this.d = ignoreNullValues;
    }
}
