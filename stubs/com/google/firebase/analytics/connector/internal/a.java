// Stand-in for the analytics connector's lists: blocked origins (c), blocked event names (b_2) and blocked parameter keys (d_2).
package com.google.firebase.analytics.connector.internal;

import java.util.Arrays;
import java.util.List;

public final class a {
    private a() {}

    public static final List<String> c = Arrays.asList("auto", "app", "am");
    public static final List<String> b_2 = Arrays.asList("_in", "_xa", "_xu", "_aq", "_aa", "_ai", "_ac",
            "campaign_details", "_ug", "_iapx", "_exp_set", "_exp_clear", "_exp_activate", "_exp_timeout", "_exp_expire");
    public static final Keys d_2 = new Keys("_e", "_f", "_iap", "_s", "_au", "_ui", "_cd");

    public static final class Keys {
        public final int d;
        private final String[] keys;

        Keys(String... keys) {
            this.keys = keys;
            this.d = keys.length;
        }

        public Object get(int index) {
            return keys[index];
        }
    }
}
