package app.ads

import ads.AdListener
import ads.BaseAd
import android.util.Base64
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment

/** Ad config and state for the ads tests: the remote `new_world` value is set through Remote Config defaults. */
object AdTestKit {
    fun entry(type: String, id: String, priority: Int, expire: Long, enable: Boolean = true) =
        """{"enable":$enable,"source":"admob","priority":$priority,"type":"$type","id":"$id","expire_time":$expire}"""

    fun place(name: String, vararg entries: String) = "\"$name\":{\"ids\":[${entries.joinToString(",")}]}"

    /** Clears the ad cache, the placements' requests and Firebase, which outlive a test. */
    fun reset() {
        AdManager.cache.clear()
        AdPlacement.values().forEach { it.isRequesting.set(false); it.listener = null }
        FirebaseApp.clearInstancesForTest()
    }

    /** Resets, then sets `new_world` to [json] Base64-encoded ("" for none, [raw] as it is). */
    fun use(json: String, raw: Boolean = false) {
        reset()
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), FirebaseOptions.Builder().setApplicationId("1:1:android:1")
            .setApiKey("test").setProjectId("test").build())
        val value = if (raw || json.isEmpty()) json else Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)
        val done = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("new_world" to value))
        val end = System.currentTimeMillis() + 10000
        while (!done.isComplete && System.currentTimeMillis() < end) Thread.sleep(5)
    }
}

/** Records what an ad request reports. */
class Rec : AdListener {
    val events = mutableListOf<String>()
    var ad: BaseAd? = null

    override fun onLoaded(ad: BaseAd, fromCache: Boolean) {
        this.ad = ad
        events += if (fromCache) "cached" else "loaded"
    }

    override fun onError(error: String) { events += "error" }
    override fun onShow() { events += "show" }
    override fun onClick() { events += "click" }
    override fun onDismissed() { events += "dismissed" }
}
