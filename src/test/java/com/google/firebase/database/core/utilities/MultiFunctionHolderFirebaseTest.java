/*
 * Covers MultiFunctionHolder in the roles its int tag and held object give it. These are reading a
 * registration reply, opening a FileChannel over a ParcelFileDescriptor, collecting path/value
 * entries and building components from a held dependency. Replies are built as Tasks that have
 * already finished, so then can be called directly without waiting. The file test relies on
 * Robolectric's shadows and idles the main looper so that a close listener posted there can run.
 */
package com.google.firebase.database.core.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.core.Path;
import com.google.firebase.functions.h;
import com.google.firebase.sessions.r0;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiFunctionHolderFirebaseTest {
    /**
     * A null key gives an empty Bundle, a reply with no entries at all.
     */
    private static Task<Bundle> reply(String key, String value) {
        Bundle bundle = new Bundle();
        if (key != null) bundle.putString(key, value);
        return Tasks.forResult(bundle);
    }

    private static String failure(Task<Bundle> task) {
        // then must throw IOException here; its message is what each failing case compares.
        return assertThrows(IOException.class, () -> new MultiFunctionHolder(null, 0).then(task)).getMessage();
    }

    @Test
    public void registerReplyGivesTokenOrFails() throws Exception {
        MultiFunctionHolder holder = new MultiFunctionHolder(null, 0);
        assertEquals("token-1", holder.then(reply("registration_id", "token-1")));
        // An unregistered value is returned as the result, just like a token.
        assertEquals("gone", holder.then(reply("unregistered", "gone")));
        // The error code RST becomes INSTANCE_ID_RESET, while TOO_MANY_REGISTRATIONS passes
        // through unchanged.
        assertEquals("INSTANCE_ID_RESET", failure(reply("error", "RST")));
        assertEquals("TOO_MANY_REGISTRATIONS", failure(reply("error", "TOO_MANY_REGISTRATIONS")));
        // An empty Bundle and a null result both give SERVICE_NOT_AVAILABLE.
        assertEquals("SERVICE_NOT_AVAILABLE", failure(reply(null, null)));
        assertEquals("SERVICE_NOT_AVAILABLE", failure(Tasks.forResult(null)));
        // A failed task's IOException surfaces with its own message.
        assertEquals("offline", failure(Tasks.forException(new IOException("offline"))));
    }

    @Test
    public void fileChannelOfRegularFileOnlyAndDescriptorClosedOtherwise() throws IOException {
        File file = File.createTempFile("upload", ".bin");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        try (FileChannel channel = new MultiFunctionHolder(fd, 0).d()) {
            assertEquals(3, channel.size());
            ByteBuffer buffer = ByteBuffer.allocate(3);
            channel.read(buffer);
            assertEquals(3, buffer.array()[2]);
        }
        // Closing the channel has also closed the descriptor it was opened from.
        assertFalse(fd.getFileDescriptor().valid());

        // Robolectric backs pipes with files; a descriptor whose size cannot be read reports -1, as
        // Android reports for a pipe or socket.
        AtomicBoolean closed = new AtomicBoolean();
        ParcelFileDescriptor notRegular = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY,
                new Handler(Looper.getMainLooper()), error -> closed.set(true));
        // Closing a stream over the same fd invalidates it before d() runs.
        new FileInputStream(notRegular.getFileDescriptor()).close();
        IllegalArgumentException notAFile =
                assertThrows(IllegalArgumentException.class, () -> new MultiFunctionHolder(notRegular, 0).d());
        // d() rejects the descriptor with IllegalArgumentException instead of returning a channel.
        assertTrue(notAFile.getMessage().startsWith("Not a file: "));
        // The close listener is delivered through the main looper, so the looper must be idled;
        // closed then shows that d() closed the descriptor it rejected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed.get());
    }

    @Test
    public void entryCollectorAppendsPathValueEntriesInOrder() {
        List<Object> entries = new ArrayList<>();
        EntryCollector collector = new MultiFunctionHolder(entries, 0);
        Path first = new Path("/a");
        Path second = new Path("/b");
        // addEntry returns null and records only the path and the first value; the third argument
        // is not stored.
        assertNull(collector.addEntry(first, "x", "ignored"));
        collector.addEntry(second, null, null);
        // A repeated path is appended again rather than merged, so the list keeps call order.
        collector.addEntry(first, "y", null);
        assertEquals(List.of(new AbstractMap.SimpleImmutableEntry<>(first, "x"),
                new AbstractMap.SimpleImmutableEntry<>(second, null),
                new AbstractMap.SimpleImmutableEntry<>(first, "y")), entries);
    }

    @Test
    public void providersBuildTheirComponentFromTheHeldDependency() {
        androidx.work.impl.utils.f functionsHolder = new androidx.work.impl.utils.f(0);
        // b is set before the holder is built, so the test does not depend on when tag 1 reads it.
        functionsHolder.b = new h();
        com.google.firebase.functions.g functions =
                (com.google.firebase.functions.g) new MultiFunctionHolder(functionsHolder, 1).get();
        // Tag 1 must put f's b itself into the built object's a, not a copy.
        assertSame(functionsHolder.b, functions.a);

        r0 generator = new r0();
        javax.inject.Provider<r0> provider = () -> generator;
        // Tag 3 takes a javax.inject.Provider, and the built object's a must be the instance that
        // provider returns.
        assertSame(generator, ((com.google.firebase.sessions.i0) new MultiFunctionHolder(provider, 3).get()).a);

        Context context = RuntimeEnvironment.getApplication();
        com.google.android.play.integrity.internal.h contextHolder = new com.google.android.play.integrity.internal.h();
        contextHolder.a_3 = context;
        // Tag 2 reads the context from a_3 and passes it on unchanged.
        assertSame(context, ((com.google.firebase.sessions.settings.a) new MultiFunctionHolder(contextHolder, 2).get()).a);
    }
}
