/*
 * Lazily created singleton over Firebase Remote Config. Each call looks the Firebase instance up
 * again, and if that throws it logs and returns an empty string or skips fetching.
 */
package remoteconfig

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Remote values through Firebase Remote Config; "" when there is no value or no Firebase. */
class RemoteConfig private constructor() {
    val values: RemoteConfig get() = this

    private fun firebase(): FirebaseRemoteConfig? = try {
        FirebaseRemoteConfig.getInstance()
    } catch (e: RuntimeException) {
        Log.w("RemoteConfig", "no Firebase Remote Config: $e")
        null
    }

    fun getString(key: String): String = firebase()?.getString(key) ?: ""

    /**
     * Same as getString, so its default is the empty string.
     */
    fun getOrDefault(key: String): String = getString(key)

    fun fetch() {
        firebase()?.fetchAndActivate()
    }

    companion object {
        private val config by lazy { RemoteConfig() }

        @JvmStatic
        fun getInstance() = config
    }
}
