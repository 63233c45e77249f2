/*
 * Tests three uses of PersistenceStore: the installation entry file of an app, an exclusive lock
 * obtained through acquireLock, and a SharedPreferences store of creation timestamps and key
 * formats. Writes are checked by reading them back through a newly constructed store, so values
 * must come from disk or preferences rather than from the memory of the object that wrote them.
 * The lock test releases every lock it takes, since a held lock would make acquireLock return null
 * for later callers.
 */
package com.google.firebase.iid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArrayMap;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.installations.local.InstallationEntry;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistenceStoreFirebaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void persistedInstallationRoundTripsAndMissingFileReadsAsFirstStatus() {
        FirebaseApp app = new FirebaseApp(context, "app", new FirebaseOptions("1:42:android:abc", null));
        PersistenceStore store = new PersistenceStore(app, 2);
        // With no file present, the entry read back has a null fid, status 1 and zero expiry.
        InstallationEntry missing = store.readPersistedInstallation();
        assertNull(missing.fid);
        assertEquals(1, missing.registrationStatus);
        assertEquals(0, missing.expiresInSecs);

        store.writePersistedInstallation(new InstallationEntry("fid-1", 3, "auth", "refresh", 3600, 1000, null));
        // The file name is PersistedInstallation., then the app name, '+' and the application id,
        // then .json: here app+1:42:android:abc.
        assertEquals(new File(context.getFilesDir(), "PersistedInstallation.app+1:42:android:abc.json"), store.getPersistedFile());
        InstallationEntry read = new PersistenceStore(app, 2).readPersistedInstallation();
        assertEquals("fid-1", read.fid);
        assertEquals(3, read.registrationStatus);
        assertEquals("auth", read.authToken);
        assertEquals("refresh", read.refreshToken);
        assertEquals(3600, read.expiresInSecs);
        assertEquals(1000, read.tokenCreationEpochInSecs);
        // A null fisError is written and read back as null.
        assertNull(read.fisError);
    }

    @Test
    public void lockIsExclusiveUntilReleased() {
        PersistenceStore lock = PersistenceStore.acquireLock(context);
        assertNotNull(lock);
        // A second acquire while the lock is held returns null instead of waiting.
        assertNull(PersistenceStore.acquireLock(context));
        lock.releaseLock();
        PersistenceStore again = PersistenceStore.acquireLock(context);
        assertNotNull(again);
        again.releaseLock();
    }

    @Test
    public void firstConstructionClearsRestoredStateOnce() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", 0);
        prefs.edit().putString("restored", "1").commit();
        new PersistenceStore(context);
        // The first construction empties the appid preferences and leaves a marker file in the
        // no-backup directory.
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").exists());

        prefs.edit().putString("kept", "1").commit();
        new PersistenceStore(context);
        // A later construction, with the marker present, leaves new entries alone.
        assertEquals("1", prefs.getString("kept", null));
    }

    @Test
    public void creationTimestampsAndKeys() {
        long before = System.currentTimeMillis();
        PersistenceStore store = new PersistenceStore(context);
        store.recordTimestamp("sub");
        Map<String, Long> times = (ArrayMap<String, Long>) store.secondary;
        long created = times.get("sub");
        assertTrue(created >= before);
        // The time is kept both in the secondary ArrayMap and in the primary preferences, as
        // decimal text under sub|S|cre.
        assertEquals(String.valueOf(created), ((SharedPreferences) store.primary).getString("sub|S|cre", null));

        ((SharedPreferences) store.primary).edit().putString("bad|S|cre", "x").commit();
        PersistenceStore reopened = new PersistenceStore(context);
        reopened.recordTimestamp("sub");
        reopened.recordTimestamp("bad");
        Map<String, Long> reread = (ArrayMap<String, Long>) reopened.secondary;
        // A reopened store reuses the stored time instead of taking a new one.
        assertEquals(created, (long) reread.get("sub"));
        // A stored value that is not a number, here x, reads as 0.
        assertEquals(0L, (long) reread.get("bad"));

        // A null id concatenates as the text null.
        assertEquals("null|S|cre", PersistenceStore.buildCreationKey(null));
        assertEquals("a|T|b|c", PersistenceStore.buildTopicKey("a", "b", "c"));

        reopened.clearState();
        // reread is the same map object, so its being empty shows that clearState cleared it in
        // place.
        assertTrue(reread.isEmpty());
        assertTrue(((SharedPreferences) reopened.primary).getAll().isEmpty());
    }
}
