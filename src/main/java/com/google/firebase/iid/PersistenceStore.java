/*
 * One class serves several roles, chosen by constructor and variant. It can be an instance-ID
 * store that pairs SharedPreferences with an in-memory map of creation times, a cross-process file
 * lock, or a JSON file persisting one installation entry for a FirebaseApp. It can also forward ad
 * load and show callbacks to an app listener, or act as a plain holder. Each method casts primary
 * and secondary to the types its role expects, so calling it on an instance built for another role
 * throws ClassCastException. The static key builders format the preference keys.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.core.IntEnums;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.core.ValueSource;
import com.google.firebase.installations.local.InstallationEntry;
import com.google.firebase.sessions.SourceWrapper;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.IRewardedAdLoadListener;
import com.unity3d.mediation.IRewardedAdShowListener;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.ad.AdLoadListener;
import com.unity3d.mediation.ad.AdShowListener;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.services.identifiers.InstallationId;
import com.unity3d.services.identifiers.SessionId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// What primary and secondary hold depends on variant.
public final class PersistenceStore implements AdShowListener, AdLoadListener {
    /**
     * Variant 0 comes from the Context constructor and 1 from acquireLock. The ad callbacks treat
     * 5 (load) and 7 (show) as interstitial and anything else as rewarded, and the int-only
     * constructor special-cases 10, 12 and 14.
     */
    public final int variant;
    /**
     * Not final because getPersistedFile fills it in lazily after the two-argument constructor
     * leaves it null.
     */
    public Object primary;
    public final Object secondary;

    public PersistenceStore(int variant, Object primary, Object secondary) {
        this.variant = variant;
        this.primary = primary;
        this.secondary = secondary;
    }

    public PersistenceStore(Object secondary, int variant) {
        this.variant = variant;
        this.secondary = secondary;
    }

    public PersistenceStore(Context context) {
        this.variant = 0;
        this.secondary = new ArrayMap<String, Long>(0);
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        this.primary = sharedPreferences;
        // The no-backup directory is left out of device backups. When the marker file is missing
        // but the preferences are not empty, the preferences were restored from a backup, so their
        // stale state is wiped.
        File noBackupFilesDir = context.getNoBackupFilesDir();
        File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
        if (!file.exists()) {
            try {
                // createNewFile returns false if another caller created the marker first, and in
                // that case nothing is cleared.
                if (file.createNewFile()) {
                    boolean empty;
                    // Reads the preferences under the same monitor that clearState and
                    // recordTimestamp hold.
                    synchronized (this) {
                        empty = sharedPreferences.getAll().isEmpty();
                    }
                    if (!empty) {
                        Log.i("FirebaseInstanceId", "App restored, clearing state");
                        clearState();
                    }
                }
            } catch (IOException e) {
                // A failure to create the marker is only logged at debug level, and the store is
                // still built and used.
                if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
                    String valueOf = String.valueOf(e.getMessage());
                    Log.d("FirebaseInstanceId", valueOf.length() != 0 ? "Error creating file in no backup dir: ".concat(valueOf) : new String("Error creating file in no backup dir: "));
                }
            }
        }
    }

    public PersistenceStore(int variant) {
        this.variant = variant;
        switch (variant) {
            case 10:
                HandlerThread handlerThread = new HandlerThread("unity-mediation-banner-reload-handler-thread");
                handlerThread.start();
                // getLooper waits until the new thread has prepared its looper, so the Handler is
                // bound to that background thread.
                Looper looper = handlerThread.getLooper();
                this.secondary = looper;
                this.primary = new Handler(looper);
                return;
            case 12:
                this.primary = InstallationId.INSTANCE.getId();
                this.secondary = SessionId.INSTANCE.getId();
                return;
            case 14:
                this.primary = "";
                this.secondary = new ArrayList<>();
                return;
            // Any other variant gets a ValueSource plus a SourceWrapper around that same instance.
            default:
                ValueSource source = new ValueSource(6);
                this.primary = source;
                this.secondary = new SourceWrapper(source);
                return;
        }
    }

    /**
     * channel.lock() blocks until no other process holds the lock on this file. On success, the
     * returned store (variant 1) owns the channel and the lock, and releaseLock must be called on
     * it. On any IOException, Error or overlapping lock, whatever was acquired is released and
     * null is returned, so callers must handle running without the lock.
     */
    public static PersistenceStore acquireLock(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            lock = channel.lock();
            return new PersistenceStore(1, channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    public static String buildCreationKey(String str) {
        String valueOf = String.valueOf(str);
        // "abc" becomes "abc|S|cre", and the 6 is the suffix length. A null argument becomes
        // "null|S|cre" through String.valueOf.
        return new StringBuilder(valueOf.length() + 6).append(valueOf).append("|S|cre").toString();
    }

    public static String buildTopicKey(String str, String str2, String str3) {
        String valueOf = String.valueOf(str);
        String valueOf2 = String.valueOf(str2);
        // ("a", "b", "c") yields "a|T|b|c", and the 4 covers "|T|" plus "|". Unlike the first two
        // arguments, str3 is not passed through String.valueOf, so a null str3 throws at length().
        StringBuilder sb = new StringBuilder(valueOf.length() + 4 + valueOf2.length() + str3.length());
        sb.append(valueOf);
        sb.append("|T|");
        sb.append(valueOf2);
        sb.append("|");
        sb.append(str3);
        return sb.toString();
    }

    @Override
    public void onShowFailed(ShowError showError, String message) {
        // Show failures use variant 7 for interstitials, while the load callbacks below use 5.
        // Every other variant forwards to the rewarded listener.
        switch (this.variant) {
            case 7:
                ((IInterstitialAdShowListener) this.primary).onInterstitialFailedShow((InterstitialAd) this.secondary, showError, message);
                return;
            default:
                ((IRewardedAdShowListener) this.primary).onRewardedFailedShow((RewardedAd) this.secondary, showError, message);
                return;
        }
    }

    @Override
    public void onError(LoadError loadError, String message) {
        switch (this.variant) {
            case 5:
                ((IInterstitialAdLoadListener) this.primary).onInterstitialFailedLoad((InterstitialAd) this.secondary, loadError, message);
                return;
            default:
                ((IRewardedAdLoadListener) this.primary).onRewardedFailedLoad((RewardedAd) this.secondary, loadError, message);
                return;
        }
    }

    @Override
    public void onLoaded() {
        switch (this.variant) {
            case 5:
                ((IInterstitialAdLoadListener) this.primary).onInterstitialLoaded((InterstitialAd) this.secondary);
                return;
            default:
                ((IRewardedAdLoadListener) this.primary).onRewardedLoaded((RewardedAd) this.secondary);
                return;
        }
    }

    /**
     * Clears the in-memory timestamps and all preferences, and commit writes synchronously before
     * returning.
     */
    public synchronized void clearState() {
        ((ArrayMap) this.secondary).clear();
        ((SharedPreferences) this.primary).edit().clear().commit();
    }

    public String getCachedValue(String key) {
        // Returns null for an absent key, and primary must hold a HashMap here.
        return (String) ((HashMap) this.primary).get(key);
    }

    public File getPersistedFile() {
        if (((File) this.primary) == null) {
            synchronized (this) {
                // Checked again inside the lock so that two racing threads build the file only
                // once. The name embeds the app's persistence key as
                // "PersistedInstallation.<key>.json" in the files directory.
                if (((File) this.primary) == null) {
                    this.primary = new File(((FirebaseApp) this.secondary).getApplicationContext().getFilesDir(), "PersistedInstallation." + ((FirebaseApp) this.secondary).getPersistenceKey() + ".json");
                }
            }
        }
        return (File) this.primary;
    }

    public void writePersistedInstallation(InstallationEntry entry) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("Fid", entry.fid);
            jSONObject.put("Status", IntEnums.ordinal(entry.registrationStatus));
            jSONObject.put("AuthToken", entry.authToken);
            jSONObject.put("RefreshToken", entry.refreshToken);
            jSONObject.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs);
            jSONObject.put("ExpiresInSecs", entry.expiresInSecs);
            jSONObject.put("FisError", entry.fisError);
            // The data goes to a temp file in the same directory and is then renamed over the
            // target, so the target is replaced only by a completely written file.
            File createTempFile = File.createTempFile("PersistedInstallation", "tmp", ((FirebaseApp) this.secondary).getApplicationContext().getFilesDir());
            try (FileOutputStream fileOutputStream = new FileOutputStream(createTempFile)) {
                fileOutputStream.write(jSONObject.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                // The partial temp file is removed before the error is rethrown to the outer
                // catch.
                createTempFile.delete();
                throw e;
            }
            // A failed rename becomes an IOException. Like JSON and write errors it is swallowed,
            // so the caller never learns that the save failed.
            if (!createTempFile.renameTo(getPersistedFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException ignored) {
        }
    }

    public InstallationEntry readPersistedInstallation() {
        JSONObject jSONObject;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The file is read whole in 16 KB chunks until read returns -1.
        byte[] buffer = new byte[16384];
        try {
            FileInputStream fileInputStream = new FileInputStream(getPersistedFile());
            while (true) {
                try {
                    int read = fileInputStream.read(buffer, 0, 16384);
                    if (read < 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                } catch (Throwable th) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable ignored) {
                    }
                    throw th;
                }
            }
            fileInputStream.close();
            jSONObject = new JSONObject(byteArrayOutputStream.toString());
        } catch (IOException | JSONException ignored) {
            // A missing, unreadable or malformed file becomes an empty object, so the defaults
            // below apply: null strings, status 0 and zero times.
            jSONObject = new JSONObject();
        }
        String fid = jSONObject.optString("Fid", null);
        int status = jSONObject.optInt("Status", 0);
        String authToken = jSONObject.optString("AuthToken", null);
        String refreshToken = jSONObject.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = jSONObject.optLong("TokenCreationEpochInSecs", 0);
        long expiresInSecs = jSONObject.optLong("ExpiresInSecs", 0);
        String fisError = jSONObject.optString("FisError", null);
        int registrationStatus = IntEnums.values(5)[status];
        // A registrationStatus of 0 ends in a NullPointerException, and any other value produces
        // the entry.
        if (registrationStatus != 0) {
            String missing;
            if (registrationStatus == 0) {
                missing = " registrationStatus";
            } else {
                missing = "";
            }
            if (missing.isEmpty()) {
                return new InstallationEntry(fid, registrationStatus, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError);
            }
            throw new IllegalStateException("Missing required properties:".concat(missing));
        } else {
            throw new NullPointerException("Null registrationStatus");
        }
    }

    /**
     * Releases the file lock before closing its channel. Failures are only logged, so the caller
     * cannot tell whether the release succeeded.
     */
    public void releaseLock() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    // Stores the creation time for the key on first use, otherwise reads the stored one (0 if unreadable).
    public synchronized void recordTimestamp(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        String creationKey = buildCreationKey(str);
        SharedPreferences preferences = (SharedPreferences) this.primary;
        // The contains check and the write happen under this method's lock, so concurrent calls on
        // one instance store the time only on the first call.
        if (!preferences.contains(creationKey)) {
            SharedPreferences.Editor edit = preferences.edit();
            // Stored as a decimal string of milliseconds since the epoch, and the in-memory map
            // gets the same number.
            edit.putString(buildCreationKey(str), String.valueOf(currentTimeMillis));
            edit.commit();
        } else {
            String string = preferences.getString(buildCreationKey(str), null);
            if (string != null) {
                try {
                    currentTimeMillis = Long.parseLong(string);
                } catch (NumberFormatException e) {
                    currentTimeMillis = 0L;
                }
            } else {
                currentTimeMillis = 0L;
            }
        }
        ((ArrayMap) this.secondary).put(str, currentTimeMillis);
    }
}
