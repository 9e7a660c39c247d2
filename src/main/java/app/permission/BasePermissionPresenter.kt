package app.permission

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.contract.PermissionContract
import mvp.BaseView as PermissionView
import pub.devrel.easypermissions.AppSettingsDialog
import java.lang.ref.WeakReference
import java.util.concurrent.Semaphore
import kotlin.jvm.internal.Ref

abstract class BasePermissionPresenter<ViewCallback : PermissionView>(
        view: ViewCallback
) : PermissionContract.Listener {
    var view: ViewCallback? = view
    /**
     * The handler is bound to the main looper, so runnables posted through it run on the main
     * thread.
     */
    var mainHandler: MainThreadHandler? = MainThreadHandler(::handleMessage)

    override fun onRationaleRequired(permissions: List<String>, builder: AppSettingsDialog.Builder) {}

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {}

    /**
     * If [Looper.getMainLooper] is same as [Looper.myLooper] who called this method, then [action] will run and return
     * on the current thread.
     *
     * if not, then a runnable will be posted to [MainThreadHandler] and a [Semaphore] is used.
     * we wait after Handler has run it, to then be able to get the return.
     * this call on [Semaphore] wait until permit is available then proceed.
     *
     * @param action - Function1<ViewCallback, E>.
     * @return type E?, null if there is no view.
     */
    fun <E> callOnMainThread(action: (view: ViewCallback) -> E): E? {
        // With no view the action never runs and null is returned, whatever the calling thread.
        val currentView = view ?: return null
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return action.invoke(currentView)
        } else {
            // The one permit is taken here, so the second acquire below blocks until the posted
            // runnable releases it.
            val semaphore = Semaphore(1)
            try {
                semaphore.acquire()
            } catch (e: Exception) {
            }
            val ref = Ref.ObjectRef<Any?>()
            mainHandler?.post(Runnable {
                try {
                    ref.element = action.invoke(currentView)
                } finally {
                    // Released in finally so the waiting caller wakes even if the action throws;
                    // the caller then gets null.
                    semaphore.release()
                }
            })
            try {
                semaphore.acquire()
            } catch (e: Exception) {
            } finally {
                semaphore.release()
            }
            // The holder is typed Any?, so the result is cast back to E without a check.
            @Suppress("UNCHECKED_CAST")
            return ref.element as E?
        }
    }

    fun handleMessage(msg: Message) {}

    fun onReceive(context: Context, intent: Intent) {}

    class MainThreadHandler(listener: (Message) -> Unit) : Handler(Looper.getMainLooper()) {
        var callback: WeakReference<((Message) -> Unit)>? = null

        init {
            // The listener is held only weakly, so once it is collected, incoming messages are
            // dropped.
            this.callback = WeakReference(listener)
        }

        override fun handleMessage(msg: Message) {
            callback?.get()?.invoke(msg)
        }
    }
}
