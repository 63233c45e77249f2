// Stand-in for a merged Kotlin lambda that receives the app-set-id result: runs its block on it.
package com.google.firebase.heartbeatinfo;

import kotlin.jvm.functions.Function1;

public final class i {
    private final Function1<Object, Object> block;

    public i(Function1<Object, Object> block) {
        this.block = block;
    }

    public Object invoke(Object result) {
        return block.invoke(result);
    }
}
