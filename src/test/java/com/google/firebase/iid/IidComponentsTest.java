/*
 * Tests the sender id and version code lookups of AppVersionInfo and the two ComponentFactory
 * entries. Each FirebaseApp is built directly over the Robolectric application context. The
 * package manager shadow installs a package partway through one test, to show that a lookup is
 * tried again.
 */
package com.google.firebase.iid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;

import androidx.appcompat.widget.h2;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.p;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IidComponentsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an app named "app" whose options carry only the given application id and sender id.
     */
    private String senderId(String applicationId, String gcmSenderId) {
        return AppVersionInfo.getSenderId(new FirebaseApp(context, "app", new FirebaseOptions(applicationId, gcmSenderId)));
    }

    @Test
    public void senderIdComesFromOptionsOrAppId() {
        // A set sender id wins; otherwise an id starting with "1:" gives its second field
        // ("1:1234:android:abc" gives "1234"), any other id is returned whole, and "1:" with an
        // empty second field gives null.
        assertEquals("999", senderId("1:1234:android:abc", "999"));
        assertEquals("1234", senderId("1:1234:android:abc", null));
        assertEquals("2:1234", senderId("2:1234", null));
        assertNull(senderId("1:", null));
    }

    @Test
    public void versionCodeIsLookedUpUntilThePackageIsFound() {
        Context app = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.example.host";
            }
        };
        AppVersionInfo info = new AppVersionInfo(app);
        // The package is not installed yet, so there is no version code.
        assertNull(info.getVersionCode());

        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.example.host";
        packageInfo.versionCode = 42;
        packageInfo.versionName = "4.2";
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        // The same info finds the package once it is installed, so a failed lookup is not cached;
        // versionName is filled by that lookup.
        assertEquals("42", info.getVersionCode());
        assertEquals("4.2", info.versionName);
    }

    @Test
    public void factoriesCreateInstanceIdAndItsInternalView() {
        FirebaseApp app = new FirebaseApp(context, "app", new FirebaseOptions("1:1:android:a", null));
        FirebaseInstanceId instanceId = new FirebaseInstanceId(app);
        h2 container = new h2(Map.of(p.a(FirebaseApp.class), app, p.a(FirebaseInstanceId.class), instanceId));
        assertSame(app, ((FirebaseInstanceId) ComponentFactory.FIRST.b(container)).app);
        // SECOND wraps the container's existing FirebaseInstanceId rather than making a new one.
        assertSame(instanceId, ((InstanceIdAdapter) ComponentFactory.SECOND.b(container)).instanceId);
    }
}
