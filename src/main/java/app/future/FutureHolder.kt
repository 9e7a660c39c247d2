package app.future

import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job

/** A future that follows a coroutine job: completed by the job's work, cancelled or failed when the job is. */
class FutureHolder<R>(job: Job, val completer: ResolvableFuture<R> = ResolvableFuture.create()) : ListenableFuture<R> by completer {
    init {
        @Suppress("UNCHECKED_CAST")
        job.invokeOnCompletion(FutureFailureHandler(this as FutureHolder<Any?>))
    }
}
