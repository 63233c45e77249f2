package com.unity3d.mediation.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.g0;
import backendstandin.BackendStandIn;
import com.unity3d.mediation.ConfigKey;
import com.unity3d.mediation.ServiceContainer;
import java.io.File;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the example app under Robolectric against the backend and ad network stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    /** Robolectric's clock moves on by this much at each step, so delayed work (the banner's refresh) comes due. */
    private static final Duration STEP = Duration.ofMillis(20);

    @Test
    public void run() throws Exception {
        BackendStandIn backend = new BackendStandIn(new File(BackendStandIn.SETTINGS));
        try {
            // The environment's part: every host the SDK calls is the stand-in on this machine.
            ServiceContainer.instance = new ServiceContainer(RuntimeEnvironment.getApplication());
            @SuppressWarnings("unchecked")
            Map<ConfigKey, String> hosts = (Map<ConfigKey, String>) ServiceContainer.instance.hostnameMap.value;
            for (ConfigKey key : ConfigKey.values()) {
                hosts.put(key, backend.url());
            }
            // The app's start, before its first activity: the process lifecycle follows the app's activities.
            g0.attach(RuntimeEnvironment.getApplication());
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            long deadline = System.currentTimeMillis() + 30000;
            while (!activity.done && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(STEP);
                Thread.sleep(20);
            }
            // Let the last tracking events reach the stand-in.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(STEP);
                Thread.sleep(20);
            }
            ExampleActivity.print((activity.done ? "finished" : "timed out") + ", views left in the layout: " + activity.layout.getChildCount());
        } finally {
            backend.stop();
        }
    }
}
