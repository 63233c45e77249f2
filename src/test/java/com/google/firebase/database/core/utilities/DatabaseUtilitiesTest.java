/*
 * Tests small helpers: the indented dump of DebugTree, a completion listener that settles a
 * TaskCompletionSource, failure reporting from an executor and from a thread's uncaught-exception
 * handler, and Pair. The reporting tests wrap a Reporter lambda in MultiRoleHolder and s and hand
 * that to the code under test. What the lambda receives is collected in a CopyOnWriteArrayList,
 * since reports may arrive on worker threads.
 */
package com.google.firebase.database.core.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.s;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.android.MultiRoleHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import com.unity3d.mediation.reporting.Reporter;
import org.junit.Test;

public class DatabaseUtilitiesTest {
    @Test
    public void debugTreeDumpsValuesAndIndentsChildren() {
        DebugTree root = new DebugTree();
        DebugTree child = new DebugTree();
        root.value = 1;
        child.value = 2;
        root.children.put("c", child);
        // The prefix starts every line and each level down adds a tab; c has no children, so its
        // block ends in <empty>, while root's block, which has a child, does not.
        assertEquals("> <value>: 1\n> c:\n> \t<value>: 2\n> \t<empty>\n", root.dump("> "));
    }

    @Test
    public void completionListenerCompletesItsTask() {
        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        DatabaseReference.CompletionListener listener = new CompletionTaskListener(failed);
        // A non-null error fails the task with a DatabaseException.
        listener.a(new DatabaseError(-3, "Permission denied"));
        assertTrue(failed.getTask().getException() instanceof DatabaseException);

        TaskCompletionSource<Object> done = new TaskCompletionSource<>();
        // A null error means success, with a null result.
        new CompletionTaskListener(done).a(null);
        Task<Object> task = done.getTask();
        assertTrue(task.isSuccessful());
        assertNull(task.getResult());
    }

    @Test
    public void executorReportsFailuresOfExecutedAndSubmittedTasks() {
        List<Throwable> reported = new CopyOnWriteArrayList<>();
        MultiRoleHolder reporter = new MultiRoleHolder((Reporter) reported::add, 0);
        ExceptionReportingExecutor executor = new ExceptionReportingExecutor(reporter, new s(reporter));
        IllegalStateException submitted = new IllegalStateException("submitted");
        IllegalStateException executed = new IllegalStateException("executed");
        executor.submit(() -> { throw submitted; });
        executor.execute(() -> { throw executed; });
        // A scheduled task that finishes normally must add nothing to reported.
        executor.schedule(() -> { }, 1, TimeUnit.MILLISECONDS);
        // close shuts the executor down and waits for the queued tasks, so every report is in
        // before the checks.
        executor.close();
        assertTrue(executor.isTerminated());
        // The submit() failure counts as well, even though a plain ExecutorService would keep it
        // inside the returned Future.
        assertEquals(List.of(submitted, executed), reported);
    }

    @Test
    public void uncaughtExceptionGoesToTheFactorysReporter() throws InterruptedException {
        List<Throwable> reported = new CopyOnWriteArrayList<>();
        IllegalStateException failure = new IllegalStateException("uncaught");
        Thread thread = new Thread(() -> { throw failure; });
        thread.setUncaughtExceptionHandler(new ReportingUncaughtExceptionHandler(new s(new MultiRoleHolder((Reporter) reported::add, 0))));
        thread.start();
        // join waits for the thread to die, which happens only after its handler has run.
        thread.join();
        assertEquals(List.of(failure), reported);
    }

    @Test
    public void pairComparesNullSafely() {
        // Null fields neither throw in equals or hashCode nor make unequal pairs equal; (null,
        // null) hashes to 0, and toString prints null as text.
        assertEquals(new Pair("a", null), new Pair("a", null));
        assertEquals(new Pair("a", null).hashCode(), new Pair("a", null).hashCode());
        assertEquals(0, new Pair(null, null).hashCode());
        assertNotEquals(new Pair("a", "b"), new Pair("a", "c"));
        assertFalse(new Pair(null, "b").equals(new Pair("a", "b")));
        assertEquals("Pair(a,null)", new Pair("a", null).toString());
    }
}
