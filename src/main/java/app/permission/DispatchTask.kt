/*
 * Packs one of four jobs into a single Runnable. The private constructor stores a kind code and
 * four untyped slots, and each public constructor fixes the kind and the order of the slots. run()
 * switches on kind and casts each slot back to the type its constructor took, so a constructor's
 * slot order and the casts in its branch must change together. Kind 0 runs a view action and
 * releases a semaphore, 1 schedules a transport event, 2 initializes a Firestore client once a
 * user task completes, and any other kind decodes a document into a shared result holder.
 */
package app.permission

import android.content.Context
import app.documents.DocumentDecoder
import app.jobs.ScheduleTask
import app.scheduler.EventScheduler
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.database.collection.ImmutableSortedMap
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.Query
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.model.MutableDocument
import java.util.concurrent.ExecutionException
import java.util.concurrent.Semaphore
import kotlin.jvm.internal.Ref
import mvp.BaseView as PermissionView

/**
 * Runnable carrying one of several tasks; [kind] selects which one runs.
 */
class DispatchTask private constructor(
        val kind: Int,
        val first: Any?,
        val second: Any?,
        val third: Any?,
        val fourth: Any?
) : Runnable {

    /**
     * Kind 2; run blocks in Tasks.await until request's task completes, so this task belongs on a
     * background thread.
     */
    constructor(client: FirestoreClient, request: TaskCompletionSource<User>, context: Context, settings: FirebaseFirestoreSettings) : this(2, client, request, context, settings)

    constructor(scheduler: EventScheduler, source: TransportContext, callback: TransportScheduleCallback, event: EventInternal) : this(1, scheduler, source, callback, event)

    /**
     * Kind 0; the caller is expected to hold semaphore's only permit and then block acquiring it
     * again, which succeeds once run releases it.
     */
    constructor(result: Ref.ObjectRef<*>, action: Function1<*, *>, view: PermissionView, semaphore: Semaphore) : this(0, result, action, view, semaphore)

    /**
     * Kind 3; results is used as a one-element holder because ImmutableSortedMap.insert returns a
     * new map instead of changing the old one.
     */
    constructor(decoder: DocumentDecoder, bytes: ByteArray, query: Query, results: Array<ImmutableSortedMap<*, *>>) : this(3, decoder, bytes, query, results)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                // runs the action for the view and releases the waiting caller
                val result = first as Ref.ObjectRef<Any?>
                val action = second as (PermissionView) -> Any?
                val view = third as PermissionView
                val semaphore = fourth as Semaphore
                // The release sits in finally so the waiting caller wakes even when action throws;
                // the exception still propagates out of run.
                try {
                    result.element = action.invoke(view)
                } finally {
                    semaphore.release()
                }
            }
            1 -> {
                // hands the event to its backend and reports the outcome to the callback
                val scheduler = first as EventScheduler
                val source = second as TransportContext
                val callback = third as TransportScheduleCallback
                val event = fourth as EventInternal
                try {
                    // A missing backend is reported to the callback as an IllegalArgumentException
                    // rather than thrown.
                    val backend = scheduler.backendRegistry.get(source.backendName())
                    if (backend == null) {
                        val message = String.format("Transport backend '%s' is not registered", source.backendName())
                        EventScheduler.LOGGER.warning(message)
                        callback.onSchedule(IllegalArgumentException(message))
                    } else {
                        val decorated = backend.decorate(event)
                        // The callback gets null only after ScheduleTask has run inside guard's
                        // critical section without throwing; any exception reaches the catch below
                        // and is passed to the callback.
                        scheduler.guard.runCriticalSection(ScheduleTask(scheduler, source, decorated))
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    EventScheduler.LOGGER.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
            }
            2 -> {
                // waits for the fetch result, then hands it to the client
                val client = first as FirestoreClient
                val request = second as TaskCompletionSource<User>
                val context = third as Context
                val settings = fourth as FirebaseFirestoreSettings
                try {
                    client.initialize(context, Tasks.await(request.task), settings)
                } catch (e: InterruptedException) {
                    // Tasks.await reports a failed task as ExecutionException; both checked
                    // exceptions are wrapped so they can leave run, which cannot declare them.
                    throw RuntimeException(e)
                } catch (e: ExecutionException) {
                    throw RuntimeException(e)
                }
            }
            else -> {
                // decodes a document and adds it to the results when the query matches
                val decoder = first as DocumentDecoder
                val bytes = second as ByteArray
                val query = third as Query
                val results = fourth as Array<ImmutableSortedMap<Any?, MutableDocument>>
                val document = decoder.decode(bytes)
                // Only found documents that match the query are added; all others are dropped
                // silently.
                if (document.isFoundDocument() && query.matches(document)) {
                    // Locking on decoder makes the read, insert and write of results[0] atomic
                    // among tasks sharing that decoder. Without it, two tasks could both read a
                    // map of 5 entries, each insert one document, and the later write would leave
                    // 6 entries instead of 7.
                    synchronized(decoder) {
                        results[0] = results[0].insert(document.key, document)
                    }
                }
            }
        }
    }
}
