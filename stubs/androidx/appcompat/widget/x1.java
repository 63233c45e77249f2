// Stand-in for a merged R8 class: the CCT backend's HTTP request (URL, batch, API key) and the datatransport WorkScheduler.
package androidx.appcompat.widget;

import com.google.android.datatransport.runtime.j;

import java.util.ArrayList;
import java.util.List;

public final class x1 {
    public final Object b_2;
    public final Object c_2;
    public final Object d;
    // The uploads scheduled so far, each as {context, attempt, force}.
    public final List<Object[]> scheduled = new ArrayList<>();

    public x1(Object url, Object batch, Object apiKey) {
        this.b_2 = url;
        this.c_2 = batch;
        this.d = apiKey;
    }

    public void u(j transportContext, int attemptNumber, boolean force) {
        scheduled.add(new Object[] {transportContext, attemptNumber, force});
    }
}
