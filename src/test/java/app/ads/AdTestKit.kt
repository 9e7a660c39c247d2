package app.ads

import ads.AdListener
import ads.BaseAd
import android.util.Base64
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import org.robolectric.RuntimeEnvironment
import testutil.Remote

/** Ad config and state for the ads tests: the remote `new_world` value is set through Remote Config defaults. */
object AdTestKit {
    fun entry(type: String, id: String, priority: Int, expire: Long, enable: Boolean = true) =
        """{"enable":$enable,"source":"admob","priority":$priority,"type":"$type","id":"$id","expire_time":$expire}"""

    fun place(name: String, vararg entries: String) = "\"$name\":{\"ids\":[${entries.joinToString(",")}]}"

    /** Clears the ad cache, the placements' requests and Firebase, which outlive a test. */
    fun reset() {
        AdManager.cache.clear()
        AdPlacement.values().forEach { it.isRequesting.set(false); it.listener = null }
        Remote.clear()
    }

    /** Resets, then sets `new_world` to [json] Base64-encoded ("" for none, [raw] as it is). */
    fun use(json: String, raw: Boolean = false) {
        reset()
        val value = if (raw || json.isEmpty()) json else Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)
        Remote.set("new_world" to value)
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
