// Stand-in for datatransport's Logging (R8-merged statics): the runtime's log tag, error and debug logs.
package _COROUTINE;

import android.util.Log;

public final class a {
    private a() {}

    public static String u(String tag) {
        return "TRuntime." + tag;
    }

    public static void q(Throwable error, String tag, String message) {
        String logTag = u(tag);
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, message, error);
        }
    }

    public static void p(Object arg, String tag, String format) {
        String logTag = u(tag);
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg));
        }
    }
}
