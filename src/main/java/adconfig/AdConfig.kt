package adconfig

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement

/** One placement's ad ids, as read from the ad config. */
data class AdConfig(val placement: AdPlacement, val ids: ArrayList<AdIdConfig>)

/** One entry of a placement's waterfall; expireTime is in seconds. */
data class AdIdConfig(
    val enabled: Boolean,
    val source: String,
    val priority: Int,
    val type: String,
    val id: String,
    val expireTime: Long,
    val skipTime: Int,
    val imgType: Int
)
