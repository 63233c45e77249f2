package com.google.android.gms.internal.play_billing;

/** Names of the SDK's int-encoded adapter error codes; an unknown code is named "null". */
public final class AdapterErrorNames {
    private AdapterErrorNames() {}

    /** Adapter initialization error: 1 unknown, 2 ad network error, 3 bad adapter parameters. */
    public static String initErrorName(int code) {
        switch (code) {
            case 1: return "UNKNOWN";
            case 2: return "ADAPTER_AD_NETWORK_ERROR";
            case 3: return "ADAPTER_PARAM_FAILURE";
            default: return "null";
        }
    }

    /** Adapter load error: 1 unknown, 4 no adapter found, 7 ad network load error, 8 timeout. */
    public static String loadErrorName(int code) {
        switch (code) {
            case 1: return "UNKNOWN";
            case 4: return "ADAPTER_NOT_FOUND";
            case 7: return "AD_NETWORK_ERROR";
            case 8: return "TIMEOUT";
            default: return "null";
        }
    }
}
