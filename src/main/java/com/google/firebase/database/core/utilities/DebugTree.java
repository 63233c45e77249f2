/*
 * Builds an indented text dump of a tree of values, where each node prints its value, then each
 * child key followed by that child's own dump one tab deeper.
 */
package com.google.firebase.database.core.utilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DebugTree {
  public Object value;
  public final HashMap children = new HashMap();

  public final String dump(String prefix) {
    String out = prefix + "<value>: " + this.value + "\n";
    if (this.children.isEmpty()) {
      out = out + prefix + "<empty>";
    } else {
      Iterator iterator = this.children.entrySet().iterator();

      while(iterator.hasNext()) {
        Map.Entry entry = (Map.Entry)iterator.next();
        // Every child value must be a DebugTree, since any other value fails this cast.
        out = out + prefix + entry.getKey() + ":\n" + ((DebugTree)entry.getValue()).dump(prefix + "\t") + "\n";
      }
    }

    return out;
  }
}
