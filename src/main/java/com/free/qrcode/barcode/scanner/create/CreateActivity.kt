/*
 * Builds the input screen for one content category and turns the user's typed values into a single
 * encoded string for a code. The category string arrives as the "type" extra from start() and is
 * kept in categoryType. onCreate passes a matching category object to the presenter, and the three
 * update*Layout overrides adjust the shared icon, labels and field groups for that category. On
 * the next button, onClick assembles the data string, places the resulting ContentCategory in
 * CreateResultActivity.cachedRecord, starts that screen and finishes this one. Back navigation
 * sets MainActivity.pendingReturnAd.
 */
package com.free.qrcode.barcode.scanner.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.create.result.CreateResultActivity
import com.free.qrcode.barcode.scanner.home.MainActivity
import com.free.qrcode.scanner.R
import base.BaseActivity
import app.ads.AdManager
import app.analytics.Analytics
import app.content.ContentCategory

class CreateActivity : BaseActivity(), CreateView, View.OnClickListener {
    /**
     * Empty when the "type" extra is absent; no branch in onCreate or the layout methods matches
     * "", so no category is passed and only the group visibility changes apply.
     */
    var categoryType: String = ""

    companion object {
        /**
         * The "type" extra key here must match the one read back in onCreate, otherwise
         * categoryType stays empty.
         */
        fun start(context: Context, type: String) {
            val intent = Intent(context, CreateActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_create

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryType = intent.getStringExtra("type") ?: ""
        // Each known category string maps to one category object passed to callOnMainThread; an
        // unlisted string matches no branch and nothing is passed.
        callPresenter<CreatePresenter> {
            when (categoryType) {
                ContentCategory.CLIPBOARD -> callOnMainThread(ClipboardCategory)
                ContentCategory.EMAIL -> callOnMainThread(EmailCategory)
                ContentCategory.WEBSITE -> callOnMainThread(WebsiteCategory)
                ContentCategory.TEXT -> callOnMainThread(TextCategory)
                ContentCategory.CONTACT -> callOnMainThread(ContactCategory)
                ContentCategory.WIFI -> callOnMainThread(WifiCategory)
                ContentCategory.INSTAGRAM -> callOnMainThread(InstagramCategory)
                ContentCategory.FACEBOOK -> callOnMainThread(FacebookCategory)
                ContentCategory.TWITTER -> callOnMainThread(TwitterCategory)
                ContentCategory.YOUTUBE -> callOnMainThread(YoutubeCategory)
                ContentCategory.TIKTOK -> callOnMainThread(TiktokCategory)
                ContentCategory.WHATSAPP -> callOnMainThread(WhatsappCategory)
                ContentCategory.PRODUCT -> callOnMainThread(ProductCategory)
                ContentCategory.CELLPHONE -> callOnMainThread(CellphoneCategory)
                ContentCategory.SMS -> callOnMainThread(SmsCategory)
            }
        }

        val rootView = window.decorView
        val contentView = findViewById<View>(android.R.id.content)
        Analytics.get().logEvent("create_$categoryType")
        // Prefetches an ad for the MAIN_RETURN placement while the user is still typing, ahead of
        // onBackPressed raising MainActivity.pendingReturnAd.
        AdManager().prefetch(APP.getAppContext(), AdPlacement.MAIN_RETURN)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
    }

    /**
     * Sets the layout for categories with a single input field. It hides the second field and the
     * wifi hidden-network group first, so any two-field or wifi layout must be applied after this
     * call, not before it.
     */
    override fun updateTypeLayout() {
        findViewById<Group>(R.id.group_type2).visibility = View.GONE
        findViewById<Group>(R.id.group_wifi_hide).visibility = View.GONE
        when (categoryType) {
            ContentCategory.CLIPBOARD -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_clipboard)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.clipboard)
            }

            ContentCategory.WEBSITE -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_website)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.website_title)
            }

            ContentCategory.TEXT -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_text)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.text_title)
            }

            ContentCategory.INSTAGRAM -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_instagram)
                // INSTAGRAM, TWITTER and TIKTOK all share the username label; only the icon
                // differs.
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.username)
            }

            ContentCategory.FACEBOOK -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_facebook)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.facebook_id)
            }

            ContentCategory.TWITTER -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_twitter)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.username)
            }

            ContentCategory.YOUTUBE -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_youtube)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.channel_id)
            }

            ContentCategory.TIKTOK -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_tiktok)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.username)
            }

            ContentCategory.WHATSAPP -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_whatsapp)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.phone_number)
            }

            ContentCategory.PRODUCT -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_products)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.product_name)
            }

            ContentCategory.CELLPHONE -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_cellphone)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.phone_number)
            }

            else -> return
        }

        // Runs only for the single-field categories listed above, putting the cursor in the first
        // field.
        findViewById<EditText>(R.id.edit_type1).requestFocus()
    }

    /**
     * Exits at once unless the category is WIFI. Otherwise it shows the second field and the
     * hidden-network switch group, which the WIFI branch of onClick reads.
     */
    override fun updateWifiLayout() {
        if (categoryType != ContentCategory.WIFI)
            return

        findViewById<Group>(R.id.group_type2).visibility = View.VISIBLE
        findViewById<Group>(R.id.group_wifi_hide).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_wifi)
        findViewById<TextView>(R.id.tv_type1).text = getString(R.string.net_name)
        findViewById<TextView>(R.id.tv_type2).text = getString(R.string.secret)
    }

    /**
     * Shows the second field but keeps the wifi switch group hidden. For categories other than
     * EMAIL, SMS and CONTACT, only the visibility changes happen.
     */
    override fun updateTwoFieldLayout() {
        findViewById<Group>(R.id.group_type2).visibility = View.VISIBLE
        findViewById<Group>(R.id.group_wifi_hide).visibility = View.GONE

        when (categoryType) {
            ContentCategory.EMAIL -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_email)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.mailbox)
                findViewById<TextView>(R.id.tv_type2).text = getString(R.string.content)
            }

            ContentCategory.SMS -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_messages)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.recipient_num)
                findViewById<TextView>(R.id.tv_type2).text = getString(R.string.message_content)
            }

            ContentCategory.CONTACT -> {
                findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.card_contact)
                findViewById<TextView>(R.id.tv_type1).text = getString(R.string.nickname)
                findViewById<TextView>(R.id.tv_type2).text = getString(R.string.phone_number)
            }
        }
    }

    override fun createPresenter() = CreatePresenter(this)

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither branch, so nothing happens.
        when (v?.id) {
            // Goes through the overridden onBackPressed, so the back button also sets the
            // return-ad flag.
            R.id.img_back -> onBackPressed()
            R.id.tv_next -> {
                var categoryRecord: ContentCategory? = null
                when (categoryType) {
                    ContentCategory.WIFI -> {
                        // The value of the last expression in the lambda becomes the record's
                        // data. For example, name "Home", password "abc" and the switch on give
                        // "WIFI:S:Home;P:abc;H:true;".
                        categoryRecord = callPresenter<CreatePresenter> {
                            val hidden = findViewById<SwitchCompat>(R.id.btn_switch).isChecked
                            val input = arrayOf(
                                findViewById<EditText>(R.id.edit_type1).text.toString(),
                                findViewById<EditText>(R.id.edit_type2).text.toString()
                            )
                            val sb = StringBuilder("WIFI:")
                            // The network name and password are appended exactly as typed, without
                            // trimming.
                            sb.append("S:").append(input[0]).append(";")
                            sb.append("P:").append(input[1]).append(";")
                            sb.append("H:").append(if (hidden) "true" else "false").append(";")
                            sb.toString()
                        }.let { data -> ContentCategory(categoryType, data) }

                        val intent = Intent(this@CreateActivity, CreateResultActivity::class.java)
                        // The record is handed over through a companion field rather than an
                        // intent extra, so it has to be set before startActivity.
                        CreateResultActivity.cachedRecord = categoryRecord
                        startActivity(intent)
                    }

                    ContentCategory.FACEBOOK,
                    ContentCategory.INSTAGRAM,
                    ContentCategory.TWITTER,
                    ContentCategory.TIKTOK,
                    ContentCategory.WHATSAPP,
                    ContentCategory.YOUTUBE -> {
                        categoryRecord = callPresenter<CreatePresenter> {
                            val type = categoryType
                            // Only this branch trims the input; the WIFI and generic branches keep
                            // spaces as typed.
                            val username = findViewById<EditText>(R.id.edit_type1).text.toString().trim()
                            var baseUrl = ""
                            when (type) {
                                ContentCategory.FACEBOOK -> baseUrl = "https://www.facebook.com/"
                                ContentCategory.INSTAGRAM -> baseUrl = "http://instagram.com/"
                                ContentCategory.TWITTER -> baseUrl = "https://twitter.com/home?user="
                                ContentCategory.TIKTOK -> baseUrl = "https://www.tiktok.com/@"
                                ContentCategory.WHATSAPP -> baseUrl = "https://www.whatsapp.com/?user="
                                ContentCategory.YOUTUBE -> baseUrl = "https://www.youtube.com/?"
                                // Unknown types keep the bare user name
                                else -> return@callPresenter username
                            }
                            "$baseUrl$username"
                        }.let { data -> ContentCategory(categoryType, data) }

                        val intent = Intent(this@CreateActivity, CreateResultActivity::class.java)
                        CreateResultActivity.cachedRecord = categoryRecord
                        startActivity(intent)
                    }

                    else -> {
                        categoryRecord = callPresenter<CreatePresenter> {
                            val type = categoryType
                            // Both fields are always read, even for single-field categories, whose
                            // hidden second field is then ignored by their branch below.
                            val input = arrayOf("", "")
                            input[0] = findViewById<EditText>(R.id.edit_type1).text.toString()
                            input[1] = findViewById<EditText>(R.id.edit_type2).text.toString()
                            val sb = StringBuilder()

                            when (type) {
                                // CLIPBOARD and TEXT both defer to appendContents with both
                                // inputs.
                                ContentCategory.CLIPBOARD -> appendContents(input, sb)
                                ContentCategory.EMAIL -> {
                                    if (input[0].contains("@")) {
                                        sb.append("mailto:")
                                        sb.append(input[0]).append("?").append("body=")
                                        sb.append(input[1])
                                    }
                                }

                                ContentCategory.TEXT -> appendContents(input, sb)

                                // For example, "user1" and "555" give "MECARD:N:user1;TEL:555;;".
                                ContentCategory.CONTACT -> sb.append("MECARD:N:").append(input[0]).append(";TEL:").append(input[1]).append(";;")
                                // Appends nothing, so WIFI data here would be empty; the WIFI
                                // branch above builds the real string.
                                ContentCategory.WIFI -> {
                                }

                                ContentCategory.WEBSITE,
                                ContentCategory.INSTAGRAM,
                                ContentCategory.FACEBOOK,
                                ContentCategory.TWITTER,
                                ContentCategory.YOUTUBE,
                                ContentCategory.TIKTOK,
                                ContentCategory.WHATSAPP -> {
                                    // Appends the first field behind a "URL:" prefix; WEBSITE is
                                    // the only category in this group that is not taken by an
                                    // earlier branch.
                                    sb.append("URL:")
                                    sb.append(input[0])
                                }

                                // The product name is stored raw, with no prefix.
                                ContentCategory.PRODUCT -> sb.append(input[0])

                                ContentCategory.CELLPHONE -> {
                                    // For example, "555" gives "tel:555".
                                    sb.append("tel:")
                                    sb.append(input[0])
                                }

                                // For example, recipient "555" and message "hi" give
                                // "SMSTO:555:hi".
                                ContentCategory.SMS -> sb.append("SMSTO:").append(input[0]).append(":").append(input[1])
                            }

                            sb.toString()
                        }.let { data -> ContentCategory(categoryType, data) }

                        val intent = Intent(this@CreateActivity, CreateResultActivity::class.java)
                        CreateResultActivity.cachedRecord = categoryRecord
                        startActivity(intent)
                    }
                }
                // Finishes after the result screen starts, so going back from that screen skips
                // this form. Runs for every next click, whichever branch built the record.
                finish()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after super.onBackPressed has started closing the screen. MainActivity reads it
        // through its companion field.
        MainActivity.pendingReturnAd = true
    }

}
