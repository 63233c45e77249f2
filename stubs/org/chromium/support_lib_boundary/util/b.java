// Stand-in for Chromium's BoundaryInterfaceReflectionUtil merged with Firebase Auth's reCAPTCHA call: casts a boundary handler to an interface; an instance runs the call with a token.
package org.chromium.support_lib_boundary.util;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class b {
    /** Tokens the call ran with, in order. */
    public final List<String> a = new ArrayList<>();

    public static <T> Object f(Class<T> cls, InvocationHandler handler) {
        if (handler == null) return null;
        return Proxy.newProxyInstance(b.class.getClassLoader(), new Class<?>[] {cls}, handler);
    }

    public Task<String> O(String token) {
        a.add(token);
        return Tasks.forResult(token);
    }
}
