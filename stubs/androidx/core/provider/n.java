// Stand-in for a merged ads Runnable: mode 7 dispatches an overlay event with its parameters to the ad.
package androidx.core.provider;

import com.google.android.gms.ads.internal.overlay.zzz;
import java.util.HashMap;

public class n implements Runnable {
    private final zzz overlay;
    private final String name;
    private final HashMap<String, String> params;

    public n(zzz overlay, String name, HashMap<String, String> params, int mode, boolean flag) {
        this.overlay = overlay;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        overlay.dispatch(name, params);
    }
}
