/*
 * Keeps handler lists per action string. send calls each current handler of the action with the
 * application context and a fresh Intent of that action, on the main thread.
 */
package message

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import core.AppContextHolder

/** In-process event bus: handlers per action, called on the main thread. */
object MessageBus {
    private val handlers = HashMap<String, MutableList<(Context, Intent) -> Unit>>()

    fun register(action: String, handler: (Context, Intent) -> Unit) {
        synchronized(handlers) { handlers.getOrPut(action) { ArrayList() }.add(handler) }
    }

    fun unregister(action: String, handler: (Context, Intent) -> Unit) {
        synchronized(handlers) { handlers[action]?.remove(handler) }
    }

    fun send(action: String) {
        val dispatch = Runnable {
            // Dispatches a snapshot copied under the lock, so handlers may register or unregister
            // meanwhile; an action with no handlers does nothing.
            val list = synchronized(handlers) { handlers[action]?.toList() } ?: return@Runnable
            val intent = Intent(action)
            list.forEach { it(AppContextHolder.getContext(), intent) }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) dispatch.run()
        else Handler(Looper.getMainLooper()).post(dispatch)
    }
}
