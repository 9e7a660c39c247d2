package app.parser

import android.content.Context
import com.free.qrcode.scanner.R
import com.google.zxing.client.result.ParsedResultType

/**
 * Recognises the social-profile links the create screen builds, and gives each code type its
 * history name and icon.
 */
object ResultParser {

    class ParseResult(
        @JvmField val value: String,
        @JvmField val title: String,
        @JvmField val iconRes: Int,
        @JvmField val userName: String
    ) {
        /**
         * This holds the same string as userName.
         */
        @JvmField val content = userName
    }

    private class Profile(val value: String, val prefix: String, val title: Int, val icon: Int)

    /**
     * Order matters, since the first prefix that matches wins.
     */
    private val profiles = listOf(
        Profile("fb", "facebook.com/", R.string.facebook, R.mipmap.ic_fb),
        Profile("ins", "instagram.com/", R.string.ins, R.mipmap.ic_ins),
        Profile("twitter", "twitter.com/home?user=", R.string.twitter, R.mipmap.ic_twitter),
        Profile("tiktok", "tiktok.com/@", R.string.tiktok, R.mipmap.ic_tt),
        Profile("whatsapp", "whatsapp.com/?user=", R.string.whatsapp, R.mipmap.ic_whatsapp),
        Profile("youtube", "youtube.com/?", R.string.youtube, R.mipmap.ic_ytb)
    )

    private val scheme = Regex("^(?i)(https?://)?(www\\.)?")

    /** The profile a link points at (scheme and "www." optional, host in any case), or null. */
    @JvmStatic
    fun match(context: Context, url: String?): ParseResult? {
        val rest = (url ?: return null).replaceFirst(scheme, "")
        for (p in profiles) {
            // The length check requires text after the prefix, so a bare "facebook.com/" gives
            // null. The prefix itself is compared ignoring case.
            if (rest.length > p.prefix.length && rest.startsWith(p.prefix, true)) {
                // Continuing the example, this gives value "ins" and userName "shop".
                return ParseResult(p.value, context.getString(p.title), p.icon, rest.substring(p.prefix.length))
            }
        }
        return null
    }

    @JvmStatic
    fun parse(context: Context, url: String?) = match(context, url)

    /** The type name history rows store, and the type's icon. */
    @JvmStatic
    fun label(type: ParsedResultType): Pair<String, Int> = when (type) {
        // ISBN, VIN and CALENDAR keep their own names but reuse the text icon. All other types
        // become "text".
        ParsedResultType.ADDRESSBOOK -> "address_book" to R.mipmap.ic_contact
        ParsedResultType.EMAIL_ADDRESS -> "email" to R.mipmap.ic_email
        ParsedResultType.PRODUCT -> "product" to R.mipmap.ic_prodcut
        ParsedResultType.URI -> "uri" to R.mipmap.ic_website
        ParsedResultType.GEO -> "geo" to R.mipmap.ic_geo
        ParsedResultType.TEL -> "tel" to R.mipmap.ic_call
        ParsedResultType.SMS -> "sms" to R.mipmap.ic_sms
        ParsedResultType.ISBN -> "isbn" to R.mipmap.ic_text
        ParsedResultType.VIN -> "vin" to R.mipmap.ic_text
        ParsedResultType.CALENDAR -> "calendar" to R.mipmap.ic_text
        ParsedResultType.WIFI -> "wifi" to R.mipmap.ic_wifi
        else -> "text" to R.mipmap.ic_text
    }
}
