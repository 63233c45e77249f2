// Stand-in for Firebase Realtime Database's ImmutableTree.TreeVisitor: visits a node value with an accumulator.
package com.google.firebase.database.core.utilities;

import com.google.firebase.database.core.Path;

public interface e<T, R> {
    R h(Path path, T value, R accum);
}
