package app.future

import java.util.concurrent.CancellationException

/**
 * Completes the future from a job's end: cancellation cancels it and any other error fails it.
 */
class FutureFailureHandler(val future: FutureHolder<Any?>) : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        throwable?.let { value ->
            if (value is CancellationException) {
                future.completer.cancel(true)
            } else {
                // The future fails with the throwable's cause when it has one, otherwise with the
                // throwable itself.
                future.completer.setException(value.cause ?: value)
            }
        } ?: run {
            // A job that finished without an error must already have completed the future
            require(future.completer.isDone)
        }
    }
}
