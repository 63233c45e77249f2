// Stand-in for datatransport's retries.Function: one attempt of a retried call.
package androidx.core.view;

import androidx.appcompat.widget.x1;

import java.io.IOException;

public interface o {
    Object d(x1 input) throws IOException;
}
