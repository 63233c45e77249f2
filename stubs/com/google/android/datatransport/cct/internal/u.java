// Stand-in for datatransport's LogResponse: the wait before the next request, read from the JSON reply.
package com.google.android.datatransport.cct.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.stream.Collectors;

public final class u {
    public final long a_3;

    private u(long nextRequestWaitMillis) {
        this.a_3 = nextRequestWaitMillis;
    }

    public static u a(BufferedReader reader) throws IOException {
        try {
            return new u(new JSONObject(reader.lines().collect(Collectors.joining("\n"))).optLong("nextRequestWaitMillis"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
