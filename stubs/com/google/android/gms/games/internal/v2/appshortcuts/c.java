// Stand-in for a Play Games app-shortcut sync result: ids to remove (a), shortcuts to add (b), ids to disable (c) and to enable (d).
package com.google.android.gms.games.internal.v2.appshortcuts;

import android.content.pm.ShortcutInfo;
import java.util.List;

public class c {
    public final List<String> a;
    public final List<ShortcutInfo> b;
    public final List<String> c;
    public final List<String> d;

    public c(List<String> remove, List<ShortcutInfo> add, List<String> disable, List<String> enable) {
        this.a = remove;
        this.b = add;
        this.c = disable;
        this.d = enable;
    }
}
