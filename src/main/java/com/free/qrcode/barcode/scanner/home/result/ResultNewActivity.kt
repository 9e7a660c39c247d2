/*
 * Shows one ZXing parse result, either fresh from a scan or reopened from history. The companion
 * start() stores the result in a static field and passes two flags as extras. onCreate reads both,
 * branches on the result type to fill up to three content views, pick an icon and category, and
 * wire copy, browser, share and type-specific buttons. It then loads the icon, logs an analytics
 * event, requests and prefetches ads, and may schedule a rating prompt at most once per UTC day
 * from the second day of use. onDestroy clears the static result only while this screen still owns
 * it.
 */
package com.free.qrcode.barcode.scanner.home.result

import app.ads.AdManager
import app.analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.scanner.R
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.EmailAddressParsedResult
import com.google.zxing.client.result.GeoParsedResult
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ProductParsedResult
import com.google.zxing.client.result.SMSParsedResult
import com.google.zxing.client.result.TelParsedResult
import com.google.zxing.client.result.URIParsedResult
import com.google.zxing.client.result.WifiParsedResult
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref
import app.parser.ResultParser
import app.dialog.RateUsDialog
import app.result.BackPressClickListener
import app.result.CallPhoneListener
import app.result.CopyContentListener
import app.result.EmailListener
import app.result.EmailResultClickListener
import app.result.ResultAdListener
import app.result.SaveContactListener
import app.result.ShareTextListener
import app.result.UrlClickListener
import pub.devrel.easypermissions.EasyPermissions
import rating.RateGuideRunnable
import app.settings.AppSettings

class ResultNewActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    companion object {
        // Result handed over from start() to the opened activity
        var parsedResult: ParsedResult? = null
        /**
         * The result does not travel in the Intent; onCreate reads the static field, so it has to
         * be set before startActivity is called.
         */
        fun start(context: Context, parsedResult: ParsedResult, fromScan: Boolean, productHistory: Boolean) {
            this.parsedResult = parsedResult
            context.startActivity(
                Intent(
                    context, ResultNewActivity::class.java
                ).apply {
                    putExtra("from_scan", fromScan)
                    putExtra("key_product", productHistory)
                })
        }
    }
    var isProductHistory = false
    /**
     * Captured when the instance is constructed, which happens after start() has set the field;
     * onDestroy compares against it to tell whether a later start() replaced the result.
     */
    private val startResult = parsedResult
    @JvmField var rateUsDialog: RateUsDialog? = null
    /**
     * Default only; onCreate overwrites it from the extra, which also defaults to true when
     * absent.
     */
    var fromScan = true
    /**
     * Counts the first day of use as day 1, and a stored value of 0 or 1 also gives 1. For
     * example, a timestamp 36 hours old gives 1 + 129,600,000 / 86,400,000 = 1 + 1 = 2. It is
     * computed once per instance, not re-read later.
     */
    private val daysSinceFirstUse: Long = AppSettings.prefs().getLong( "first_use_timestamp",0L).let {
        if (it > 1) {
            1 + (System.currentTimeMillis() - it) / (1000 * 60 * 60 * 24)

        } else {
            1L
        }
    }
    /**
     * The category label is always set, but copy, browser and share get listeners only for a
     * non-empty result. With a null or empty value those three buttons are left without these
     * listeners.
     */
    private fun showResultActions(activity: ResultNewActivity, category: String,result:String?){
        findViewById<TextView>(R.id.tv_category).text = category
        if (result.isNullOrEmpty()) {
            return
        }
        findViewById<TextView>(R.id.img_copy).setOnClickListener(CopyContentListener(activity,result))
        findViewById<TextView>(R.id.img_browser).setOnClickListener(UrlClickListener(result))
        findViewById<TextView>(R.id.img_share).setOnClickListener(ShareTextListener(activity, category, result))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromScan = intent.getBooleanExtra("from_scan", true)
        isProductHistory = intent.getBooleanExtra("key_product", false)
        // A null result gives empty content, and its type falls to the else branch. source then
        // stays null, so the analytics event name ends in the text "null".
        var content: String = parsedResult?.displayResult?:""
        var source = parsedResult?.type?.name
        var category = ""
        var iconId = R.mipmap.ic_prodcut
        when (parsedResult?.type) {
            ParsedResultType.ADDRESSBOOK -> {
                iconId = R.mipmap.ic_contact
                val contact = parsedResult as AddressBookParsedResult
                category = getString(R.string.address)
                // Contacts use the multiline tv_content_3 in place of tv_content_1.
                findViewById<TextView>(R.id.tv_content_3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_content_1).visibility = View.GONE
                val contactDetail = StringBuilder()
                // Mutable holders passed by reference to the listeners. Each is filled before the
                // listener that uses it is created, and only the first name, phone and email are
                // kept.
                val contactName = Ref.ObjectRef<String>().apply { element = "" }
                val contactNumber = Ref.ObjectRef<String>().apply { element = "" }
                val contactEmail = Ref.ObjectRef<String>().apply { element = "" }
                val contactOrg = Ref.ObjectRef<String>().apply { element = "" }
                val contactPosition = Ref.ObjectRef<String>().apply { element = "" }
                if (contact.names != null && contact.names.isNotEmpty()) {
                    contactName.element = contact.names[0]
                    // Every line except the job title ends with a newline, so a contact with only
                    // a name and phone yields text with a trailing newline.
                    contactDetail.append(getString(R.string.name, contact.names[0]))
                    contactDetail.append("\n")
                }
                if (contact.phoneNumbers != null && contact.phoneNumbers.isNotEmpty()) {
                    contactNumber.element = contact.phoneNumbers[0]
                    contactDetail.append(getString(R.string.number, contact.phoneNumbers[0]))
                    contactDetail.append("\n")
                }
                if (contact.emails != null && contact.emails.isNotEmpty()) {
                    contactEmail.element = contact.emails[0]
                    contactDetail.append(getString(R.string.e_mail, contact.emails[0]))
                    contactDetail.append("\n")
                    // The email button appears only when at least one address exists.
                    findViewById<TextView>(R.id.img_email).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.img_email).setOnClickListener(EmailListener(this,contactEmail))
                }
                if (contact.org != null && contact.org.isNotEmpty()) {
                    contactOrg.element = contact.org
                    contactDetail.append(getString(R.string.company, contact.org))
                    contactDetail.append("\n")
                }
                if (contact.title != null && contact.title.isNotEmpty()) {
                    contactPosition.element = contact.title
                    contactDetail.append(getString(R.string.job_title, contact.title))
                }
                findViewById<TextView>(R.id.tv_content_3).text = contactDetail.toString()
                // Copy and share act on the formatted multiline text rather than displayResult. A
                // contact with none of the five fields builds an empty string, so these actions
                // stay unwired.
                showResultActions(this,category,contactDetail.toString())
                findViewById<TextView>(R.id.img_contact).visibility = View.VISIBLE
                findViewById<TextView>(R.id.img_contact).setOnClickListener(SaveContactListener(this, contactName, contactPosition, contactNumber,contactEmail ,contactOrg))
            }
            ParsedResultType.EMAIL_ADDRESS -> {
                iconId = R.mipmap.ic_email
                category = getString(R.string.email)
                val result = parsedResult as EmailAddressParsedResult
                findViewById<TextView>(R.id.tv_content_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_content_3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_content_1).text =getString(R.string.to_email, result.tos.contentToString())
                findViewById<TextView>(R.id.tv_content_2).text = result.subject
                findViewById<TextView>(R.id.tv_content_3).text = result.body
                showResultActions(this,category,content)
                findViewById<TextView>(R.id.img_email).visibility = View.VISIBLE
                findViewById<TextView>(R.id.img_email).setOnClickListener(EmailResultClickListener(result, this))
            }
            ParsedResultType.PRODUCT -> {
                val result = parsedResult as ProductParsedResult
                category = getString(R.string.product)
                // Products keep the default product icon set before the when.
                findViewById<TextView>(R.id.tv_content_1).text = result.productID ?: ""
                showResultActions(this,category,result.productID)
            }
            ParsedResultType.URI -> {
                val result = parsedResult as URIParsedResult
                // When ResultParser recognises the URL, the icon, the username line, the category
                // (the value of this if expression) and the analytics source all come from the
                // match. Otherwise the screen shows the generic website layout with title and URI.
                val match = ResultParser.match(this, content)
                category = if (match != null) {
                    iconId = match.iconRes
                    findViewById<TextView>(R.id.tv_content_1).text = getString(R.string.username) + " " + match.userName
                    source = match.userName
                    match.title
                } else {
                    iconId = R.mipmap.ic_website
                    findViewById<TextView>(R.id.tv_content_3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_content_1).text = result.title
                    findViewById<TextView>(R.id.tv_content_3).text = result.uri
                    getString(R.string.website)
                }
                showResultActions(this,category,content)
            }
            ParsedResultType.GEO -> {
                iconId = R.mipmap.ic_geo
                // Six fixed decimals, so 37.5 prints as 37.500000; the actions receive
                // "latitude,longitude" in that format.
                val df = DecimalFormat("0.000000")
                val result = parsedResult as GeoParsedResult
                category = getString(R.string.geo)
                findViewById<TextView>(R.id.tv_content_1).text = result.query
                findViewById<TextView>(R.id.tv_content_3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_content_3).text = getString(R.string.geo_desc, df.format(result.latitude), df.format(result.longitude), df.format(result.altitude.toDouble()))
                showResultActions(this,category,df.format(result.latitude) + "," + df.format(result.longitude))
            }
            ParsedResultType.TEL -> {
                iconId = R.mipmap.ic_call
                val result = parsedResult as TelParsedResult
                category = getString(R.string.tel)
                findViewById<TextView>(R.id.tv_content_1).text = result.number ?: ""
                showResultActions(this,category,result.number)
                findViewById<TextView>(R.id.img_dial).visibility = View.VISIBLE
                // The dial button falls back to an empty number, while showResultActions skips
                // copy, share and browser when the number is null.
                findViewById<TextView>(R.id.img_dial).setOnClickListener(CallPhoneListener(this,result.number ?: ""))
            }
            ParsedResultType.SMS -> {
                iconId = R.mipmap.ic_sms
                val result = parsedResult as SMSParsedResult
                category = getString(R.string.sms)
                findViewById<TextView>(R.id.tv_content_1).text = result.body ?: ""
                showResultActions(this,category,result.body)
            }
            ParsedResultType.WIFI -> {
                iconId = R.mipmap.ic_wifi
                val result = parsedResult as WifiParsedResult
                val ssid : String = result.ssid ?: ""
                val type : String = result.networkEncryption ?: ""
                val password : String =result.password ?: ""
                category = getString(R.string.wifi)
                // Copy, share and browser act on the password alone, so a network without a
                // password gets no such actions; SSID and encryption are display-only.
                showResultActions(this,category,result.password)
                findViewById<TextView>(R.id.tv_content_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_content_3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_content_1).text = getString(R.string.name, ssid)
                findViewById<TextView>(R.id.tv_content_2).text = getString(R.string.encryption, type)
                findViewById<TextView>(R.id.tv_content_3).text = getString(R.string.password, password)
            }
            // ISBN, VIN and calendar results all show the raw display text under the text icon.
            ParsedResultType.ISBN -> {
                iconId = R.mipmap.ic_text
                category = getString(R.string.isbn)
                findViewById<TextView>(R.id.tv_content_1).text = content
                showResultActions(this,category,content)
            }
            ParsedResultType.VIN -> {
                iconId = R.mipmap.ic_text
                category = getString(R.string.vin)
                findViewById<TextView>(R.id.tv_content_1).text = content
                showResultActions(this,category,content)
            }
            ParsedResultType.CALENDAR -> {
                iconId = R.mipmap.ic_text
                category = getString(R.string.calendar)
                findViewById<TextView>(R.id.tv_content_1).text = content
                showResultActions(this,category,content)
            }
            ParsedResultType.TEXT -> {
               // A text result opened as product history keeps the default product icon and takes
               // the product category.
               if (isProductHistory){
                   category = getString(R.string.product)
               }else{
                   iconId = R.mipmap.ic_text
                   category = getString(R.string.text)
               }
                findViewById<TextView>(R.id.tv_content_1).text = content
                showResultActions(this,category,content)
            }
            else -> {
                iconId = R.mipmap.ic_text
                category = getString(R.string.text)
                findViewById<TextView>(R.id.tv_content_1).text = content
                showResultActions(this, category, content)
            }
        }
        // Loads the chosen drawable resource with a circular crop.
        Glide.with(this).load(iconId)
            .apply(RequestOptions().transform(CircleCrop()))
            .into(findViewById<ImageView>(R.id.img_preview))
        // The event name joins the type name, or the matched username for recognised URLs, e.g.
        // "scan_result_URI"; the "from" parameter is "scan" or "history".
        Analytics.getInstance().logEvent("scan_result_$source", "from", if (fromScan)"scan" else "history")
        findViewById<ImageView>(R.id.img_back).setOnClickListener(BackPressClickListener(this))
        // Requests the native ad for this screen through ResultAdListener; the MAIN_RETURN
        // placement is only prefetched here, not shown.
        AdManager().requestAd(
            APP.getAppContext()
            , AdPlacement.OTHER_NATIVE
            , ResultAdListener(this)
            , false
        )
        AdManager().prefetch(APP.getAppContext(), AdPlacement.MAIN_RETURN)

        val appSetting = AppSettings.prefs()
        // The prompt is considered only from day 2 onwards and only while is_rate_us is false.
        var shown = appSetting.getBoolean( "is_rate_us", false)
        if (daysSinceFirstUse >= 2 && !shown) {
            val lastRateDay = appSetting.getLong( "last_rate_guide_day", 0L)
            // Both values become whole days since the epoch in UTC, so any two timestamps within
            // the same UTC day compare equal and the prompt is skipped.
            val day = System.currentTimeMillis() / (1000 * 60 * 60 * 24)
            shown = lastRateDay / (1000 * 60 * 60 * 24) == day
            // The timestamp is stored when the prompt is scheduled, not when it appears, so a
            // screen closed within the delay still uses up that day.
            if (!shown) {
                // 记录上次弹框时间，每天记录一次
                appSetting.putLong( "last_rate_guide_day", System.currentTimeMillis())
            }
            if (!shown) {
                // Posted to the main looper 700 ms later with this activity passed to the
                // runnable.
                Handler(Looper.getMainLooper()).postDelayed(RateGuideRunnable(this), 700)
            }
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the static field does not keep the last result after this screen is gone; a
        // screen recreated for a configuration change, or a newer result screen, still reads it.
        if (!isChangingConfigurations && parsedResult === startResult) parsedResult = null
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_result_new
    }
    /**
     * Callbacks the EasyPermissions interface requires; granting or denying triggers nothing on
     * this screen.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {}
}
