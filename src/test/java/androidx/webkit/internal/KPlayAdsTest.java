/*
 * Robolectric tests for k built around Play Games, ads and Play Core objects: syncing shortcuts
 * from four id lists, forwarding ads signals, errors, overlay status codes and media content,
 * supplying asset-pack components, and a one-way binder call for client telemetry. Each test
 * builds k over one target and then checks the state recorded on that target. The shortcut tests
 * share the application context and the system ShortcutManager.
 */
package androidx.webkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zzfb;
import com.google.android.gms.ads.internal.overlay.zzz;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nonagon.signalgeneration.zzbc;
import com.google.android.gms.common.internal.service.l;
import com.google.android.gms.games.internal.v2.appshortcuts.c;
import com.google.android.gms.internal.ads.zzaub;
import com.google.android.gms.internal.ads.zzbjg;
import com.google.android.gms.internal.ads.zzbmz;
import com.google.android.gms.internal.ads.zzcgo;
import com.google.android.gms.internal.ads.zzdml;
import com.google.android.gms.internal.ads.zzgsv;
import com.google.android.play.core.assetpacks.w;
import com.google.android.play.core.assetpacks.w1;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Shortcut sync, ads callbacks, the asset-pack provider, the telemetry call and the holder. */
@RunWith(RobolectricTestRunner.class)
public class KPlayAdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ShortcutInfo shortcut(String id) {
        return new ShortcutInfo.Builder(context, id).setShortLabel(id).build();
    }

    /**
     * Sorted so comparisons do not depend on the order the manager returns.
     */
    private static List<String> ids(List<ShortcutInfo> shortcuts) {
        return shortcuts.stream().map(ShortcutInfo::getId).sorted().collect(Collectors.toList());
    }

    @Test
    public void shortcutSyncAppliesEachNonEmptyList() {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        manager.addDynamicShortcuts(Arrays.asList(shortcut("old"), shortcut("keep")));
        manager.requestPinShortcut(shortcut("pin"), null);
        k sync = new k(manager, 0);
        // Read from the assertions, the lists are ids to remove, shortcuts to add, ids to disable
        // and ids to enable: old goes, new arrives, and pin is refused by
        // createShortcutResultIntent.
        sync.onSuccess(new c(List.of("old"), List.of(shortcut("new")), List.of("pin"), List.of()));
        assertEquals(List.of("keep", "new"), ids(manager.getDynamicShortcuts()));
        assertThrows(IllegalArgumentException.class, () -> manager.createShortcutResultIntent(shortcut("pin")));
        // Null lists are skipped, so only pin is re-enabled and the dynamic shortcuts stay keep
        // and new.
        sync.onSuccess(new c(null, null, null, List.of("pin")));
        assertNotNull(manager.createShortcutResultIntent(shortcut("pin")));
        assertEquals(List.of("keep", "new"), ids(manager.getDynamicShortcuts()));
    }

    @Test
    public void adsCallbacksForwardResultsAndErrors() {
        zzdml consumer = new zzdml();
        k signals = new k(consumer, 0);
        zzbc signal = new zzbc();
        // zzb forwards the signal and zza the exception's message, each to its own list on the
        // consumer.
        signals.zzb(signal);
        signals.zza(new RuntimeException("boom"));
        assertEquals(List.of(signal), consumer.signals);
        assertEquals(List.of("boom"), consumer.errors);

        zzcgo future = new zzcgo();
        zzaub value = new zzaub();
        new k(future, 0).zza(value);
        assertEquals(List.of(value), future.values);
    }

    @Test
    public void overlayStatusCodesDispatchEventsAndKeepTheSession() {
        zzz overlay = new zzz();
        k status = new k(overlay, 0);
        // Five statuses are sent; four add one event each, in send order, code 1 adds none, and s1
        // is kept as the session.
        status.zza(new zzgsv(8152, "s1"));
        status.zza(new zzgsv(8153, ""));
        status.zza(new zzgsv(8155, null));
        status.zza(new zzgsv(8161, null));
        status.zza(new zzgsv(1, null));
        assertEquals("s1", overlay.a);
        assertEquals(List.of("onLMDOverlayOpened{}", "onLMDOverlayClicked{}", "onLMDOverlayClose{}",
                "onLMDOverlayFailedToOpen{error=8161}"), overlay.events);

        // With the zznh flag set, a status carrying s2 must not replace s1; finally clears the
        // flag so other tests see an empty map.
        zzba.zzc().values.put(zzbjg.zznh, true);
        try {
            status.zza(new zzgsv(2, "s2"));
        } finally {
            zzba.zzc().values.clear();
        }
        assertEquals("s1", overlay.a);
        overlay.b = new Object();
        overlay.e = true;
        // Per the assertions that follow, this status resets a, b and e.
        status.zza(new zzgsv(8157, null));
        assertNull(overlay.a);
        assertNull(overlay.b);
        assertEquals(false, overlay.e);
    }

    @Test
    public void mediaContentReachesTheNativeViewDelegate() {
        NativeAdView view = new NativeAdView();
        k media = new k(view, 0);
        // With no delegate yet nothing is recorded; after one is set, content and null reach zzdE,
        // while the anonymous MediaContent adds nothing.
        media.zza(new zzfb("content"));
        view.b = new zzbmz();
        media.zza(new zzfb("content"));
        media.zza((MediaContent) null);
        media.zza(new MediaContent() {});
        assertEquals(Arrays.asList("content", null), view.b.media);
        view.b = new zzbmz() {
            @Override
            public void zzdE(Object content) throws RemoteException {
                throw new RemoteException("gone");
            }
        };
        // zzdE throws RemoteException; zza must catch it and log rather than propagate, giving the
        // second expected log line.
        media.zza((MediaContent) null);
        List<String> logs = ShadowLog.getLogsForTag("Ads").stream().map(item -> item.msg).collect(Collectors.toList());
        assertEquals(List.of("Use MediaContent provided by NativeAd.getMediaContent",
                "Unable to call setMediaContent on delegate"), logs);
    }

    @Test
    public void assetPackProviderWrapsANewComponentEachCall() {
        // Each a() call builds a new w through w::new and wraps it in a new w1.
        k provider = new k((com.google.android.play.core.assetpacks.internal.h<w>) w::new, 0);
        w1 first = (w1) provider.a();
        w1 second = (w1) provider.a();
        assertNotSame(first, second);
        assertNotSame(first.a, second.a);
    }

    @Test
    public void telemetryCallSendsTheDataOneWayAndCompletes() throws Exception {
        String descriptor = "com.google.android.gms.common.internal.service.IClientTelemetryService";
        List<String> received = new ArrayList<>();
        // The fake remote enforces the interface token and records transaction code, flags and the
        // two ints read from the parcel.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(descriptor);
                received.add(code + " " + flags + " " + data.readInt() + " " + data.readInt());
                return true;
            }
        };
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        // Expected: code 1, FLAG_ONEWAY, then 1 and the constructor value 7 as parcel ints, with
        // the source completed successfully.
        new k(new com.google.android.gms.common.internal.w(7), 0)
                .accept(new com.google.android.gms.common.internal.service.r(new l(remote)), source);
        assertEquals(List.of("1 " + Binder.FLAG_ONEWAY + " 1 7"), received);
        assertTrue(source.getTask().isSuccessful());
    }
}
