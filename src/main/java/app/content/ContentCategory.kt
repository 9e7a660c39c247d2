/*
 * A create-form record that maps its kind string to a ZXing result type.
 */
package app.content

import com.google.zxing.client.result.ParsedResultType

/** A create-form record: its kind (one of the constants, also the create menu's view tags) and its text. */
class ContentCategory(val category: String, data: Any?) {
    /**
     * This is always a one-element array. Data that is null or not a String becomes "", so data 42
     * gives [""].
     */
    val contents = arrayOf(data as? String ?: "")

    fun type(): ParsedResultType = when (category) {
        WIFI -> ParsedResultType.WIFI
        EMAIL -> ParsedResultType.EMAIL_ADDRESS
        // The social kinds are all treated as URIs.
        WEBSITE, INSTAGRAM, FACEBOOK, TWITTER, YOUTUBE, TIKTOK, WHATSAPP -> ParsedResultType.URI
        CELLPHONE -> ParsedResultType.TEL
        SMS -> ParsedResultType.SMS
        CONTACT -> ParsedResultType.ADDRESSBOOK
        PRODUCT -> ParsedResultType.PRODUCT
        else -> ParsedResultType.TEXT
    }

    companion object {
        const val CLIPBOARD = "clipboard"
        const val EMAIL = "email"
        const val WEBSITE = "website"
        const val TEXT = "text"
        const val CONTACT = "contact"
        const val WIFI = "wifi"
        const val INSTAGRAM = "instagram"
        const val FACEBOOK = "facebook"
        const val TWITTER = "twitter"
        const val YOUTUBE = "youtube"
        const val TIKTOK = "tiktok"
        const val WHATSAPP = "whatsapp"
        const val PRODUCT = "product"
        const val CELLPHONE = "cellphone"
        const val SMS = "sms"
    }
}
