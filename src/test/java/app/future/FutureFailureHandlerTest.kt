/*
 * Checks that a FutureHolder ends with its Job. Cancelling the job cancels the future. A failed
 * job makes get() throw ExecutionException carrying the inner IOException, not the
 * RuntimeException around it. FutureFailureHandler rejects a future that has no value yet.
 */
package app.future

import java.io.IOException
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.Job
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class FutureFailureHandlerTest {
    @Test
    fun jobEndCompletesTheFuture() {
        val cancelledJob = Job()
        val cancelled = FutureHolder<String>(cancelledJob)
        cancelledJob.cancel()
        assertTrue(cancelled.isCancelled)

        val failedJob = Job()
        val failed = FutureHolder<String>(failedJob)
        failedJob.completeExceptionally(RuntimeException(IOException("disk")))
        assertTrue(assertThrows(ExecutionException::class.java) { failed.get() }.cause is IOException)

        val unfinished = FutureHolder<Any?>(Job())
        assertThrows(IllegalArgumentException::class.java) { FutureFailureHandler(unfinished).invoke(null) }
        unfinished.completer.set("value")
        // After completer.set the same call returns normally.
        FutureFailureHandler(unfinished).invoke(null)
    }
}
