// Stand-in for an outlined Kotlin intrinsic of outside code: u() fails a when with no matching branch.
package com.google.firebase.functions;

import kotlin.NoWhenBranchMatchedException;

public final class a {
    private a() {}

    public static void u() {
        throw new NoWhenBranchMatchedException();
    }
}
