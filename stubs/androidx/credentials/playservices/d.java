// Stand-in for a merged Kotlin lambda of the credentials HiddenActivity: runs its block on the result it is given.
package androidx.credentials.playservices;

import kotlin.jvm.functions.Function1;

public final class d {
    private final Function1<Object, Object> block;

    public d(Function1<Object, Object> block) {
        this.block = block;
    }

    public Object invoke(Object result) {
        return block.invoke(result);
    }
}
