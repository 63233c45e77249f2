/*
 * Checks that MultiFunctionHolder with tag 0, registered as a Task's OnCompleteListener, resumes
 * the waiting coroutine with the task's result, its exception or a cancellation.
 */
package com.google.firebase.database.core.utilities

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric: kotlinx-coroutines' exception recovery reads android.os.Build, which needs the Android runtime.
@RunWith(RobolectricTestRunner::class)
class TaskAwaitTest {
    @Suppress("UNCHECKED_CAST")
    private fun <T> await(task: Task<T>): Any? = runBlocking {
        suspendCancellableCoroutine<Any?> { cont ->
            task.addOnCompleteListener(MultiFunctionHolder(cont, 0) as OnCompleteListener<T>)
        }
    }

    @Test
    fun completedTaskResumesTheCoroutine() {
        assertEquals("result", await(Tasks.forResult("result")))

        val failure = IOException("failed")
        // The exception is compared by message, since kotlinx-coroutines may rethrow a copy of it
        // rather than the same object.
        assertEquals("failed", assertThrows(IOException::class.java) { await(Tasks.forException<String>(failure)) }.message)

        // A canceled task arrives as CancellationException rather than as an ordinary failure.
        assertThrows(CancellationException::class.java) { await(Tasks.forCanceled<String>()) }
    }
}
