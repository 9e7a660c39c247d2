/*
 * Shows the About screen with the app name and version, a close button, and two rows that open the
 * store listing or a share sheet. onCreate wires every clickable view to this activity, so onClick
 * is the single place that routes clicks by view id. setupItem has to run on a row before that
 * row's clicks can reach onClick, because setupItem attaches the listener. Both row actions build
 * the same store page address from the package name.
 */
package com.free.qrcode.barcode.scanner.slide

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import core.AppContextHolder
import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.scanner.R
import base.BaseActivity

class AboutActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        val application: Application = AppContextHolder.instance!! as APP
        // If the package lookup throws, the version is empty text, so the label shows the app name
        // followed by "  V" and nothing after it.
        val versionName: String = try {
            application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        tvVersion.setText(this.getString(R.string.app_name) + "  V" + versionName)
        findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
        setupItem(R.id.item_rate)
        setupItem(R.id.item_share)
    }

    /**
     * Fills one included row layout by finding its img and title children through shared ids, then
     * registers this activity as the click handler. The title is chosen by row id; an unknown id
     * still gets the listener but keeps its layout defaults.
     */
    fun setupItem(@IdRes resId: Int) {
        val item = findViewById<View>(resId)
        val img = item.findViewById<ImageView>(R.id.img)
        val title = item.findViewById<TextView>(R.id.title)
        item.setOnClickListener(this)
        when (resId) {
            R.id.item_rate -> {
                img.setImageResource(R.mipmap.ic_arrow_right)
                title.text = this.getString(R.string.rate_us)
            }

            R.id.item_share -> {
                img.setImageResource(R.mipmap.ic_arrow_right)
                title.text = this.getString(R.string.share)
            }

            else -> {}
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_close -> finish()
            R.id.item_rate -> onRatePress()

            R.id.item_share -> onSharePress()
            else -> {}
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }


    /**
     * Opens this package's store page. getApplicationInfo throws when the store app is not
     * installed, which leaves the flag false and the intent open to any handler of the address. If
     * the first launch fails, a second view intent with no package set is tried, and a failure
     * there is dropped silently.
     */
    private fun onRatePress() {
        val packageName = this.getPackageName()
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        var hasVendingPackage = false
        try {
            APP.getAppContext()
                .getPackageManager()
                .getApplicationInfo("com.android.vending", 0)
            hasVendingPackage = true
        } catch (e: Exception) {
        }
        // Pinning the package makes the store app handle the address instead of a browser.
        if (hasVendingPackage) {
            intent.setPackage("com.android.vending")
        }
        try {
            APP.getAppContext().startActivity(intent)
        } catch (e: Exception) {
            val marketUrl = "https://play.google.com/store/apps/details?id=" + packageName
            try {
                val intent2 = Intent(Intent.ACTION_VIEW)
                intent2.setData(Uri.parse(marketUrl))
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                APP.getAppContext().startActivity(intent2)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Shares the store address as plain text through a chooser titled with the app name.
     */
    private fun onSharePress() {
        val shareText = APP.getAppContext().getString(R.string.app_name)
        val urlShare = "https://play.google.com/store/apps/details?id=" +
                APP.getAppContext().getPackageName()
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.setType("text/plain")
        shareIntent.putExtra(Intent.EXTRA_TEXT, urlShare)
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(Intent.createChooser(shareIntent, shareText))
    }
}
