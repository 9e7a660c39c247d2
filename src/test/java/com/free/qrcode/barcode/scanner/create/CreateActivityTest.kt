/*
 * Checks the create form for every content kind, with one parameterised run per row of kinds().
 * The form must show the kind's card image and first-field label. It must show the second field
 * only for two-input kinds and the Wi-Fi group only for Wi-Fi. Pressing Next must cache a record
 * whose first content is the expected text. That text must parse back through ZXing's ResultParser
 * to the record's own type. Next must also start the result screen and finish the form.
 */
package com.free.qrcode.barcode.scanner.create

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import app.content.ContentCategory.Companion.CELLPHONE
import app.content.ContentCategory.Companion.CLIPBOARD
import app.content.ContentCategory.Companion.CONTACT
import app.content.ContentCategory.Companion.EMAIL
import app.content.ContentCategory.Companion.FACEBOOK
import app.content.ContentCategory.Companion.INSTAGRAM
import app.content.ContentCategory.Companion.PRODUCT
import app.content.ContentCategory.Companion.SMS
import app.content.ContentCategory.Companion.TEXT
import app.content.ContentCategory.Companion.TIKTOK
import app.content.ContentCategory.Companion.TWITTER
import app.content.ContentCategory.Companion.WEBSITE
import app.content.ContentCategory.Companion.WHATSAPP
import app.content.ContentCategory.Companion.WIFI
import app.content.ContentCategory.Companion.YOUTUBE
import com.free.qrcode.barcode.scanner.create.result.CreateResultActivity
import com.free.qrcode.scanner.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Each kind's form: its card, label and fields, and the text Next hands to the result screen. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class CreateActivityTest(
    private val kind: String, private val card: Int, private val label: Int,
    private val inputs: List<String>, private val text: String,
) {
    /**
     * Each row gives the kind, its card drawable, its label string, the typed inputs (one or two)
     * and the text the form must build. The kind name labels each run.
     */
    companion object {
        /**
         * JvmStatic exposes kinds() as a static method, which the parameterised runner needs to
         * find its rows.
         */
        @JvmStatic
        @Parameters(name = "{0}")
        fun kinds() = listOf(
            arrayOf(CLIPBOARD, R.mipmap.card_clipboard, R.string.clipboard, listOf("hello"), "hello"),
            arrayOf(WEBSITE, R.mipmap.card_website, R.string.website_title, listOf("example.org"), "URL:example.org"),
            arrayOf(TEXT, R.mipmap.card_text, R.string.text_title, listOf("hi there"), "hi there"),
            arrayOf(INSTAGRAM, R.mipmap.card_instagram, R.string.username, listOf("ann"), "http://instagram.com/ann"),
            arrayOf(FACEBOOK, R.mipmap.card_facebook, R.string.facebook_id, listOf("ann"), "https://www.facebook.com/ann"),
            arrayOf(TWITTER, R.mipmap.card_twitter, R.string.username, listOf("ann"), "https://twitter.com/home?user=ann"),
            arrayOf(YOUTUBE, R.mipmap.card_youtube, R.string.channel_id, listOf("ann"), "https://www.youtube.com/?ann"),
            arrayOf(TIKTOK, R.mipmap.card_tiktok, R.string.username, listOf(" ann "), "https://www.tiktok.com/@ann"),
            arrayOf(WHATSAPP, R.mipmap.card_whatsapp, R.string.phone_number, listOf("5551234"), "https://www.whatsapp.com/?user=5551234"),
            arrayOf(PRODUCT, R.mipmap.card_products, R.string.product_name, listOf("5901234123457"), "5901234123457"),
            arrayOf(CELLPHONE, R.mipmap.card_cellphone, R.string.phone_number, listOf("5551234"), "tel:5551234"),
            arrayOf(WIFI, R.mipmap.card_wifi, R.string.net_name, listOf("Home", "abc"), "WIFI:S:Home;P:abc;H:true;"),
            arrayOf(EMAIL, R.mipmap.card_email, R.string.mailbox, listOf("ann@example.org", "hi"), "mailto:ann@example.org?body=hi"),
            arrayOf(SMS, R.mipmap.card_messages, R.string.recipient_num, listOf("5551234", "hi"), "SMSTO:5551234:hi"),
            arrayOf(CONTACT, R.mipmap.card_contact, R.string.nickname, listOf("Ann", "5551234"), "MECARD:N:Ann;TEL:5551234;;"),
        )
    }

    @Test
    fun formGivesTheKindsText() {
        val activity = Robolectric.buildActivity(CreateActivity::class.java, Intent().putExtra("type", kind)).setup().get()
        assertEquals(card, shadowOf(activity.findViewById<ImageView>(R.id.img_type).drawable).createdFromResId)
        assertEquals(activity.getString(label), activity.findViewById<TextView>(R.id.tv_type1).text.toString())
        assertEquals(inputs.size == 2, activity.findViewById<Group>(R.id.group_type2).visibility == View.VISIBLE)
        assertEquals(kind == WIFI, activity.findViewById<Group>(R.id.group_wifi_hide).visibility == View.VISIBLE)
        // The switch is turned on for every kind, but only the Wi-Fi row's expected text shows it,
        // ending in H:true.
        activity.findViewById<SwitchCompat>(R.id.btn_switch).isChecked = true
        val fields = listOf(R.id.edit_type1, R.id.edit_type2)
        inputs.forEachIndexed { i, s -> activity.findViewById<EditText>(fields[i]).setText(s) }

        activity.findViewById<View>(R.id.tv_next).performClick()

        // The form hands its record over through the static cachedRecord, so it can be read right
        // after the click without building the result screen.
        val record = CreateResultActivity.cachedRecord!!
        assertEquals(text, record.contents[0])
        // the standard forms read back as the kind's type
        val format = if (kind == PRODUCT) BarcodeFormat.EAN_13 else BarcodeFormat.QR_CODE
        assertEquals(record.type(), ResultParser.parseResult(Result(text, null, null, format)).type)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CreateResultActivity::class.java.name, next.component!!.className)
        // Next replaces the form rather than stacking on it.
        assertTrue(activity.isFinishing)
    }
}
