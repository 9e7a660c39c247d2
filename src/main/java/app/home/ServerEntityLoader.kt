package app.home

import app.ping.ServerPicker
import app.ping.ServerRequest
import com.free.qrcode.barcode.scanner.base.helper.ServerEntity
import com.free.qrcode.barcode.scanner.home.MainActivity
import com.github.shadowsocks.bg.BaseService
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *  Passes the entity chosen by the server picker on to the waiting continuation
 **/
class ServerEntityLoader(
    private val activity: MainActivity,
    private val resumption: CancellableContinuation<ServerEntity?>
) {

    /*
        This is a callback for {@link ServerPicker}. It receives the chosen entity,
        or null if none was chosen.
    */
    class EntityResumeCallback(
            private val activity: MainActivity,
            private val resumption: CancellableContinuation<ServerEntity?>)
        : Function1<ServerEntity?, Unit> {

        /**
         * Every path resumes the continuation exactly once, so the waiting coroutine never hangs.
         */
        override fun invoke(select: ServerEntity?) {
            // A destroyed activity yields null even when an entity was chosen, and the connect
            // state is reset to Stopped.
            if(activity.destroyed) {
                activity.setConnectStateDefault(BaseService.State.Stopped)
                resumption.resume(null)
                return
            }
            if(select==null){
                activity.setConnectStateDefault(BaseService.State.Stopped)
                resumption.resume(null)
            }
            else{
                // in this case, an entity was chosen
                resumption.resume(select)
            }
        }

    }

    fun load() {
        var request = ServerRequest()
        var resumeCallback = EntityResumeCallback(activity, resumption)
        // The picker runs in GlobalScope, not tied to the activity, which is why the callback
        // checks for a destroyed activity.
        GlobalScope.launch { with(ServerPicker) { pick(request, resumeCallback) } }
    }
}
