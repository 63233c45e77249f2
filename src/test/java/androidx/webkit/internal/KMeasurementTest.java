/*
 * Robolectric tests for k built around measurement objects: a client-side entry that logs only
 * events without an app id, a service-side entry that queues events, a deep-link cache that stores
 * a link with its time, a logger whose level and flags choose an output channel, and a static
 * parser for a one-character consent value. The tests read back what reached each target's
 * recorded events, queues and log lines.
 */
package androidx.webkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.google.android.gms.measurement.internal.b2;
import com.google.android.gms.measurement.internal.l4;
import com.google.android.gms.measurement.internal.m1;
import com.google.android.gms.measurement.internal.t1;
import com.google.android.gms.measurement.internal.t2;
import com.google.android.gms.measurement.internal.u0;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Event-log entries, the deep-link cache, log forwarding and the consent holder. */
@RunWith(RobolectricTestRunner.class)
public class KMeasurementTest {
    @Test
    public void clientSideLogsOnlyEventsWithoutAppId() {
        t2 frontend = new t2();
        k client = new k(frontend, 18);
        Bundle params = new Bundle();
        // An empty app id logs the event under origin auto as _err with the same bundle; a real
        // app id throws instead.
        client.g("", "event", params);
        assertEquals(1, frontend.events.size());
        Object[] logged = frontend.events.get(0);
        assertEquals("auto", logged[0]);
        assertEquals("_err", logged[1]);
        assertSame(params, logged[2]);
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> client.g("app", "event", params));
        assertEquals("Unexpected call on client side", e.getMessage());
    }

    @Test
    public void serviceSideQueuesEventsAndReportsMissingAppId() {
        l4 service = new l4();
        k entry = new k(service, 0);
        Bundle params = new Bundle();
        // Before l is set, a null app id must not throw; once l is set, an empty id logs a line
        // naming the event and queues nothing.
        entry.g(null, "event", params);
        service.l = new t1();
        entry.g("", "event", params);
        assertEquals(List.of("AppId not known when logging event: event"), service.l.f.f.lines);
        assertTrue(service.b().queue.isEmpty());

        entry.g("app", "event", params);
        // A real app id queues one task carrying this entry, the app id, event name, params and
        // the value 18.
        androidx.appcompat.view.menu.e task = (androidx.appcompat.view.menu.e) service.b().queue.get(0);
        assertSame(entry, task.a);
        assertEquals("app", task.b);
        assertEquals("event", task.c);
        assertSame(params, task.d);
        assertEquals(18, task.e);
    }

    @Test
    public void deepLinkIsCachedWithItsTimeAndExpires() {
        t1 scion = new t1();
        k cache = new k(scion, 0);
        // An empty bundle stores nothing, and both m() and l() stay false.
        cache.j(new Bundle(), "");
        assertNull(scion.e.w.value);
        assertFalse(cache.m());
        assertFalse(cache.l());

        Bundle link = new Bundle();
        link.putString("gclid", "abc");
        cache.j(link, "");
        // The stored value joins the origin, auto when the second argument is empty, with gclid as
        // a query; l() turns true only once a time is present in x.
        assertEquals("auto?gclid=abc", scion.e.w.value);
        assertTrue(cache.m());
        assertFalse(cache.l());
        scion.e.x.value = 1L;
        assertTrue(cache.l());

        cache.j(link, "app");
        assertEquals("app?gclid=abc", scion.e.w.value);
        // Once the scion is stopped, a new link leaves the stored value alone.
        scion.stopped = true;
        link.putString("gclid", "new");
        cache.j(link, "");
        assertEquals("app?gclid=abc", scion.e.w.value);
    }

    /**
     * Returns the newest line of the given channel, so a message sent to another channel fails
     * here on an empty list.
     */
    private static String logTo(t1 scion, u0 channel, int level, boolean first, boolean second, Object... args) {
        m1 owner = new m1();
        owner.a_3 = scion;
        new k(owner, 0).zza(level, "msg", List.of(args), first, second);
        return channel.lines.remove(channel.lines.size() - 1);
    }

    @Test
    public void logLinesGoToTheChannelOfTheirLevel() {
        t1 s = new t1();
        t1.Monitor log = s.f;
        // Up to three args follow the message after a colon; with four args, or none, only the
        // message is expected.
        assertEquals("msg", logTo(s, log.m, 1, false, false));
        assertEquals("msg: a", logTo(s, log.g, 2, true, false, "a"));
        assertEquals("msg: a, b", logTo(s, log.h, 2, false, false, "a", "b"));
        assertEquals("msg: a, b, c", logTo(s, log.f, 2, false, true, "a", "b", "c"));
        assertEquals("msg", logTo(s, log.n, 4, true, true, "a", "b", "c", "d"));
        assertEquals("msg", logTo(s, log.j, 5, true, false));
        assertEquals("msg", logTo(s, log.k, 5, false, false));
        assertEquals("msg", logTo(s, log.i, 5, false, true));
        assertEquals("msg", logTo(s, log.l, 3, false, false));
    }

    @Test
    public void consentHolderParsesOneCharacter() {
        // '1' parses to GRANTED with a_3 of 16; a longer string or null gives UNINITIALIZED.
        assertEquals(b2.GRANTED, k.k("1").b_2);
        assertEquals(16, k.k("1").a_3);
        assertEquals(b2.UNINITIALIZED, k.k("10").b_2);
        assertEquals(b2.UNINITIALIZED, k.k(null).b_2);
    }
}
