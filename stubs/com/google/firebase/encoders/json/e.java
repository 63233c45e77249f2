// Stand-in for Firebase's JsonValueObjectEncoderContext: writes an object as JSON through the encoder of its class.
package com.google.firebase.encoders.json;

import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.function.Function;

public final class e {
    public final Writer b;
    private final Map<Class, Function> objectEncoders;
    private final Function fallbackEncoder;

    public e(Writer writer, Map<Class, Function> objectEncoders, Map<Class, Function> valueEncoders, Function fallbackEncoder, boolean ignoreNullValues) {
        this.b = writer;
        this.objectEncoders = objectEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    // Encodes the value into maps, lists and plain values, then writes their JSON.
    public e h(Object value) throws IOException {
        Function encoder = objectEncoders.getOrDefault(value.getClass(), fallbackEncoder);
        if (encoder == null) {
            throw new com.google.firebase.encoders.b("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
        b.write(String.valueOf(JSONObject.wrap(encoder.apply(value))));
        return this;
    }

    public void j() throws IOException {
        b.flush();
    }
}
