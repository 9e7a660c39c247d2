/*
 * Shows the settings screen: switch rows for automatic browser opening, beep and vibrate, plus
 * feedback and about rows and a close button. setupItem configures each row and registers this
 * activity as its click listener, and onClick routes clicks by view id. Each switch row keeps its
 * SwitchCompat in the row's tag, and the click handlers read it back to flip the switch after
 * toggling the stored boolean in AppSettings. A vibrate toggle first passes an EasyPermissions
 * check.
 */
package com.free.qrcode.barcode.scanner.slide

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.SwitchCompat
import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.scanner.R
import app.settings.AppSettings
import base.BaseActivity
import app.analytics.Analytics
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class SettingsActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupItem(R.id.item_browser)
        setupItem(R.id.item_beep)
        setupItem(R.id.item_vibrate)
        setupItem(R.id.item_feedback)
        setupItem(R.id.item_about)
        (findViewById(R.id.img_close) as ImageView)
            .setOnClickListener(this)
        // This event is logged on every onCreate, so a recreated activity logs it again.
        Analytics.getTracker().logEvent("show_settings")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions call the callbacks below and rerun the method
        // annotated with request code 4.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    /**
     * Switch rows show the switch set to the stored value and hide the image; action rows do the
     * reverse. The tag set here is required by the toggle handlers, which cast it without a null
     * check.
     */
    fun setupItem(@IdRes itemId: Int) {
        val item: View = findViewById(itemId)
        val title = item.findViewById<TextView>(R.id.title)
        val img = item.findViewById<ImageView>(R.id.img)
        val btnSwitch = item.findViewById<SwitchCompat>(R.id.btn_switch)
        item.setOnClickListener(this)
        when (itemId) {
            R.id.item_about -> {
                btnSwitch.setVisibility(View.GONE)
                img.setVisibility(View.VISIBLE)
                img.setImageResource(R.mipmap.ic_about)
                title.text = this.getString(R.string.about)
            }

            R.id.item_feedback -> {
                btnSwitch.setVisibility(View.GONE)
                img.setVisibility(View.VISIBLE)
                img.setImageResource(R.mipmap.ic_feedback)
                title.text = this.getString(R.string.feedback)
            }

            R.id.item_browser -> {
                btnSwitch.setChecked(AppSettings.getSettings().isBrowserAutoEnabled())
                btnSwitch.setVisibility(View.VISIBLE)
                img.setVisibility(View.GONE)
                title.text = this.getString(R.string.auto_browser)
                item.setTag(btnSwitch)
            }

            R.id.item_beep -> {
                btnSwitch.setChecked(AppSettings.getSettings().isBeepEnabled())
                btnSwitch.setVisibility(View.VISIBLE)
                img.setVisibility(View.GONE)
                title.text = this.getString(R.string.beep)
                item.setTag(btnSwitch)
            }

            R.id.item_vibrate -> {
                btnSwitch.setChecked(AppSettings.getSettings().isVibrateEnabled())
                btnSwitch.setVisibility(View.VISIBLE)
                img.setVisibility(View.GONE)
                title.text = this.getString(R.string.vibrate)
                item.setTag(btnSwitch)
            }

            else -> {}
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_close -> finish()
            R.id.item_browser -> onAutoBrowserClick(v)
            R.id.item_beep -> onBeepClick(v)
            R.id.item_vibrate -> onVibrateClick(v)
            R.id.item_feedback -> onFeedbackClick(v)

            R.id.item_about -> onAboutClick(v)

            else -> {}
        }
    }

    /**
     * Toggles from the stored value, not from the switch's own state, so each click brings the
     * switch back in step with storage. For example, a stored true gives an unchecked switch and
     * saves browser_auto as false.
     */
    fun onAutoBrowserClick(view: View?) {
        val autoBrowser: Boolean = AppSettings.getSettings().isBrowserAutoEnabled()
        (view!!.getTag() as SwitchCompat).setChecked(!autoBrowser)
        AppSettings.getSettings().putBoolean("browser_auto", !autoBrowser)
    }

    fun onBeepClick(view: View?) {
        val beepEnabled: Boolean = AppSettings.getSettings().isBeepEnabled()
        (view!!.getTag() as SwitchCompat).setChecked(!beepEnabled)
        AppSettings.getSettings().putBoolean("beep", !beepEnabled)
    }

    /**
     * Returns true only when VIBRATE is already held. Otherwise it sets APP.showSplashOnResume,
     * requests the permission under code 4 and returns false. After a grant, the annotation reruns
     * this method, but that rerun does not toggle the setting; the toggle only happens on a later
     * tap.
     */
    @AfterPermissionGranted(4)
    fun requestVibratePermission(): Boolean {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.VIBRATE)) {
            APP.showSplashOnResume = true
            EasyPermissions.requestPermissions(
                this,
                this.getString(R.string.need_permission_cameta),
                4,
                Manifest.permission.VIBRATE
            )
            return false
        }
        return true
    }

    fun onVibrateClick(view: View?) {
        // Without the permission, the click changes neither the switch nor vibrate_on.
        if (!requestVibratePermission()) {
            return
        }
        val vibrateEnabled: Boolean = AppSettings.getSettings().isVibrateEnabled()
        (view!!.getTag() as SwitchCompat).setChecked(!vibrateEnabled)
        AppSettings.getSettings().putBoolean("vibrate_on", !vibrateEnabled)
    }

    fun onFeedbackClick(view: View?) {
        // A mailto data URI limits the handlers to mail apps; the subject and body start empty.
        val sendIntent = Intent(Intent.ACTION_SENDTO)
        sendIntent.setData(Uri.parse("mailto:" + "feedback@mail.example")) // only email apps should handle this
        sendIntent.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example")
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "")
        sendIntent.putExtra(Intent.EXTRA_TEXT, "")
        // Verify that the intent will resolve to an activity
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(sendIntent)
        }
    }

    fun onAboutClick(view: View?) {
        startActivity(Intent(this, AboutActivity::class.java))
    }

    /**
     * Both callbacks are empty; a grant is handled by rerunning the annotated method.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }
}
