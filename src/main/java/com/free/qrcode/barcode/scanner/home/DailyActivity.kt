/*
 * Shows one code, taken from either the notify_from extra or the remote config value daily_qr,
 * with a menu to open it as a link or share it as a picture. onCreate picks the text, records
 * whether it came from a notification, and renders it once into img_qr. The check item reads the
 * same text as Base64 that decodes to a URL. The share item goes through a storage permission
 * check; on its success path it saves the picture with CreateResultActivity.saveToGallery and
 * opens the share sheet. Back closes the menu first, and after a notification launch it also
 * starts ScanActivity in a fresh task.
 */
package com.free.qrcode.barcode.scanner.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.ads.AdManager

import base.BaseActivity

import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.base.views.MenuLayout
import com.free.qrcode.barcode.scanner.create.result.CreateResultActivity
import com.free.qrcode.barcode.scanner.home.scan.ScanActivity
import com.free.qrcode.scanner.R
import com.google.zxing.client.result.ParsedResultType

import app.settings.AppSettings

import app.home.DailyNativeAdListener

import util.QrCodeRenderer

import util.getColorCompat

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class DailyActivity : BaseActivity(), View.OnClickListener {
    /**
     * True when the text came from a notification, so back also starts ScanActivity.
     */
    var fromNotification = false

    /**
     * The shown text; item_check reads it back as Base64.
     */
    var singleText: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_daily
    }

    override fun onBackPressed() {
        // When hideIfVisible returns true, the back press ends here.
        if (findViewById<MenuLayout>(R.id.panel_settings).hideIfVisible()) {
            return
        }
        if (fromNotification) {
            val intent = Intent(this, ScanActivity::class.java)
            // NEW_TASK with CLEAR_TASK starts ScanActivity as the root of a fresh task, clearing
            // the screens in the current one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_back -> {
                finish()
            }

            R.id.img_menu -> {
                val menuLayout = findViewById<MenuLayout>(R.id.panel_settings)
                if (!menuLayout.isExpanded) {
                    // When the menu is collapsed, the opening animation is queued through
                    // pad_settings.post instead of running inline.
                    menuLayout.findViewById<ConstraintLayout>(R.id.pad_settings).post {
                        menuLayout.animateMenu(true, null)

                    }
                } else {
                    menuLayout.animateMenu(true, null)
                }
            }

            R.id.item_check -> {
                val menuLayout = findViewById<MenuLayout>(R.id.panel_settings)
                val runnable = {
                    try {
                        // Decodes with NO_WRAP and then reads the bytes as UTF-8; bad Base64 or a
                        // URL no app can open throws, and the empty catch drops the error with no
                        // message.
                        val targetUrl =
                            String(Base64.decode(singleText, Base64.NO_WRAP), Charsets.UTF_8)
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(targetUrl)
                        // NEW_TASK is needed because the start goes through the application
                        // context, not this activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        APP.getAppContext().startActivity(intent)
                    } catch (e: Exception) {
                    }
                }
                // Nothing happens when the menu is not visible; otherwise the link opening is
                // passed to animateMenu along with false.
                if (menuLayout.visibility == View.VISIBLE) {
                    menuLayout.animateMenu(false, runnable)
                }
            }

            R.id.item_share -> {
                // requestStoragePermissions does the sharing itself when permission is held, so
                // nothing remains here.
                if (requestStoragePermissions()) {
                    return
                }
            }

            else -> {}
        }
    }

    /** Shares the code when the permission is held; else asks for it, and a grant calls this again. */
    @AfterPermissionGranted(2)
    fun requestStoragePermissions(): Boolean {
        // Before Android 10 the gallery save needs the write permission.
        val permissions = arrayOf(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) Manifest.permission.WRITE_EXTERNAL_STORAGE
            else Manifest.permission.READ_EXTERNAL_STORAGE)
        // Request code 2 matches the @AfterPermissionGranted(2) annotation, which is what routes a
        // grant back into this method.
        return if (!EasyPermissions.hasPermissions(this, *permissions)) {
            APP.showSplashOnResume = true
            EasyPermissions.requestPermissions(this, getString(R.string.need_permission_storage), 2, *permissions)
            false
        } else {
            shareQrCode()
            true
        }
    }

    /** Puts the shown code in the gallery and shares that picture. */
    private fun shareQrCode() {
        // Returns quietly when img_qr holds no BitmapDrawable or the gallery write fails; each
        // share writes a new gallery file.
        val bitmap = (findViewById<ImageView>(R.id.img_qr).drawable as? BitmapDrawable)?.bitmap ?: return
        val uri = CreateResultActivity.saveToGallery(this, bitmap) ?: return
        val intent = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(intent, null))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing this lets EasyPermissions find the @AfterPermissionGranted(2) method after a
        // grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_menu).setOnClickListener(this)
        findViewById<TextView>(R.id.item_check).setOnClickListener(this)
        findViewById<TextView>(R.id.item_share).setOnClickListener(this)
        var text = intent.getStringExtra("notify_from")
        if (text.isNullOrEmpty()) {
            text = AppSettings.getInstance().remoteConfig.getString("daily_qr")
        } else {
            fromNotification = true
        }
        singleText = text!!
        val type = ParsedResultType.TEXT
        val context: Context = this
        val texts = arrayOf(text)
        val dark = QrCodeRenderer.Builder(context)
        dark.color = getColorCompat(this, R.color.dark_qr)
        dark.margin = 2
        dark.size = 450
        dark.type = type
        val textBuilder = StringBuilder()
        // The loop runs once, for i = 0, and the trailing newline is cut off below, so the code
        // text equals the input: abc becomes abc plus a newline, then abc.
        for (i in 0..<1) {
            textBuilder.append(texts[i])
            textBuilder.append("\n")
        }
        dark.text = textBuilder.substring(0, textBuilder.length - 1)
        // Rendered on the main thread during onCreate; a null result leaves the image view empty.
        val bitmap: Bitmap? = dark.build().render()
        findViewById<ImageView>(R.id.img_qr).setImageBitmap(bitmap)
        AdManager().requestAd(APP.getAppContext(), AdPlacement.OTHER_NATIVE,
            DailyNativeAdListener(this), false
        )
    }
}
