// Stand-in for Firebase Realtime Database's SyncTree.ListenProvider: starts (c) and stops (a) listening for a query.
package com.google.firebase.database.core;

import com.google.firebase.database.core.view.QuerySpec;

public interface l0 {
    void c(QuerySpec spec, n0 tag, t0 hashProvider, t0 onComplete);

    void a(QuerySpec spec);
}
