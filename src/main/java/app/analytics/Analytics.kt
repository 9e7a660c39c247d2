/*
 * Sends named events to Firebase Analytics through one lazily created instance. Every public
 * method ends in send. If getting Firebase or logging throws, send writes an info Logcat line
 * instead. That also happens when no Application is stored yet, because getContext throws then.
 */
package app.analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import core.AppContextHolder

/** Named events to Firebase Analytics; logged to Logcat when Firebase is not there. */
class Analytics private constructor() {

    fun logEvent(name: String) = send(name, null)

    /**
     * The single key-value pair is wrapped in a Bundle with one string entry.
     */
    fun logEvent(name: String, key: String, value: String) = send(name, Bundle().apply { putString(key, value) })

    fun track(name: String) = logEvent(name)

    private fun send(name: String, params: Bundle?) {
        try {
            FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent(name, params)
        } catch (e: Exception) {
            Log.i("Analytics", "$name $params")
        }
    }

    companion object {
        private val analytics by lazy { Analytics() }

        /**
         * The property's getter would compile to getInstance and clash with the function below, so
         * it gets another JVM name.
         */
        @get:JvmName("instanceRef")
        val instance get() = analytics

        @JvmStatic
        fun getInstance() = analytics
        @JvmStatic
        fun get() = analytics
        @JvmStatic
        fun getTracker() = analytics
    }
}
