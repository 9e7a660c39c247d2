/*
 * Checks whether this app's own process is listed by ActivityManager as not responding, and if so
 * saves the main thread's stack trace as an instrument report. stackTask gets the ActivityManager
 * from the SDK application context and passes it to reportAnrStack. scheduler is a single-thread
 * scheduled executor that can run that task. The stack is turned into a JSON array of frame
 * strings, and lastStack keeps the last one saved so the same hang is not reported twice in a row.
 * Both entry points check CrashShield first and hand any caught Throwable to it.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashShield
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONArray
import com.facebook.FacebookSdk

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrChecker {

    /**
     * This app's Linux uid, used to drop error-state entries that belong to other processes.
     */
    @JvmField
    val uid = Process.myUid()
    @JvmField
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * The serialised stack of the last saved report; it changes only when a report is saved.
     */
    @JvmField
    var lastStack: String = ""
    @JvmField
    val stackTask: Runnable = object : Runnable {
        override fun run() {
            // Returns early when CrashShield flags this runnable, so it does no work.
            if (CrashShield.isObjectCrashing(this)) {
                return
            }
            try {
                val am =
                    FacebookSdk.getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                reportAnrStack(am)
            } catch (ignore: Exception) {
            } catch (throwable: Throwable) {
                CrashShield.handleThrowable(throwable, this)
            }
        }
    }

    @VisibleForTesting
    @JvmStatic
    fun reportAnrStack(manager: ActivityManager?) {
        if (CrashShield.isObjectCrashing(
                AnrChecker::class.java
            )
        ) {
            return
        }
        try {
            // A null list means no process is in an error state, so the method returns at once; a
            // null manager makes !! throw, and the outer catch passes that to CrashShield.
            val processes = manager!!.processesInErrorState ?: return
            for (processInfo in processes) {
                if (processInfo.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    continue
                }
                if (processInfo.uid != uid) {
                    continue
                }
                // The stack is read from the main looper's thread, the thread whose blocking makes
                // Android report an app as not responding.
                val mainLooper = Looper.getMainLooper()
                val mainThread = mainLooper.thread
                val stacktrace = mainThread.stackTrace
                val dumpStack = JSONArray()
                for (el in stacktrace) {
                    dumpStack.put(el.toString())
                }
                val stackStr = dumpStack.toString()
                // If two checks see the same frames, they build the same JSON string, and the
                // second one is skipped.
                if (stackStr == lastStack) {
                    continue
                }
                // Only SDK-related hangs are saved, and lastStack is updated only then, so a stack
                // that is not SDK-related is checked again on the next run.
                if (InstrumentUtility.isSDKRelatedThread(mainThread)) {
                    lastStack = stackStr
                    val anrReport = InstrumentData.Builder.build(
                        processInfo.shortMsg,
                        stackStr
                    )
                    anrReport.save()
                }
            }
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, AnrChecker::class.java)
        }
    }
}
