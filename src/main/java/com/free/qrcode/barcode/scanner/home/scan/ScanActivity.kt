/*
 * Runs the camera scanner screen and the screens it opens. ZXingView sends decode results to
 * onScanQRCodeSuccess. That method gives beep or vibration feedback, then either opens a URL in
 * the browser or hands the parsed result to ResultNewActivity, and records a history entry in the
 * background. Photo picking and contact picking are guarded by EasyPermissions. Request codes 22
 * (image) and 21 (contact) tie the permission grant, the picker launch and onActivityResult
 * together. A create menu overlay and a daily gift group share the screen with the scanner. While
 * the menu is open, scan results are ignored. The back button closes these overlays before it
 * leaves the screen.
 */
package com.free.qrcode.barcode.scanner.home.scan

import app.ads.AdManager
import app.analytics.Analytics
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.provider.ContactsContract
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import cn.bingo.qrcode.core.CameraPreview
import cn.bingo.qrcode.core.QRCodeView
import cn.bingo.qrcode.core.zxing.ZXingView
import com.airbnb.lottie.LottieAnimationView
import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.create.CreateActivity
import com.free.qrcode.barcode.scanner.create.result.CreateResultActivity
import com.free.qrcode.barcode.scanner.home.DailyActivity
import com.free.qrcode.barcode.scanner.home.MainActivity
import com.free.qrcode.barcode.scanner.home.history.HistoryActivity
import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity
import com.free.qrcode.barcode.scanner.slide.SettingsActivity
import com.free.qrcode.scanner.R
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import app.history.HistoryEntry
import app.history.ScanDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.parser.ResultParser as LinkHandler
import base.BaseActivity
import app.permission.BasePermissionPresenter
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import remoteconfig.RemoteConfig
import scanhelper.ImageDecodeTask
import scanhelper.ScanFeedbackController
import scanhelper.TorchOnRunnable
import scanresult.ScanResult
import app.scan.handlers.ScanAdListener
import app.scan.handlers.ScanPresenter
import app.scan.handlers.ScanStartupTask
import app.scan.handlers.ScanView
import app.scan.handlers.SettingsClickListener
import scanutil.ScanUtil
import app.settings.AppSettings

/**
 * Acts as its own click listener, scan delegate, permission callback and ScanView, so all of these
 * callbacks share the fields below.
 */
class ScanActivity : BaseActivity(), View.OnClickListener, QRCodeView.Delegate,
    EasyPermissions.PermissionCallbacks, ScanView {

    /**
     * Follows the user's torch toggle and flips on every img_lights tap. It is not read back from
     * the camera.
     */
    var flashOn = false
    /**
     * One instance serves both the native prefetch in onCreate and the banner request in onResume.
     */
    val adLoader = AdManager()
    /**
     * Set in onCreate and null before then. onScanQRCodeSuccess checks for null before using it.
     */
    var scanVibrateController: ScanFeedbackController? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun createPresenter(): BasePermissionPresenter<*> {
        return ScanPresenter(this)
    }

    /**
     * onScanQRCodeSuccess uses this to drop results while the overlay covers the preview.
     */
    fun isCreateMenuVisible() = findViewById<ConstraintLayout>(R.id.layout_create_menu).visibility == View.VISIBLE

    fun setCreateMenuVisible(visible: Boolean) {
        // Scanning is restarted whenever the menu is shown or hidden.
        findViewById<ZXingView>(R.id.zxingview_scanner).startSpot()
        findViewById<ConstraintLayout>(R.id.layout_create_menu).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarHelper().setStatusBarColor(Color.BLACK, false)
        // The beep and vibrate preferences are read once here, so changes made in settings take
        // effect only when the activity is recreated.
        val dataRepository = AppSettings.store()
        val beepOn = dataRepository.beep()
        scanVibrateController = ScanFeedbackController(this).also {
            it.beepOn = beepOn
            // The volume is set only when beeping is enabled. Otherwise the controller keeps its
            // own default.
            if (beepOn) it.volume = 0.2f
            it.vibrateOn = dataRepository.vibrate()
        }

        ScanUtil.debug = false

        // Without a delegate, decode results and camera errors would never reach this activity.
        findViewById<ZXingView>(R.id.zxingview_scanner).setDelegate(this)

        findViewById<ImageView>(R.id.img_settings).setOnClickListener(SettingsClickListener(this))
        adLoader.prefetch(APP.getAppContext(), AdPlacement.OTHER_NATIVE)

        // The gift group is shown only if the user has not yet dismissed it (onBackPressed and the
        // img_gift click both set "has_tip_gift") and the remote "daily_qr" value is not empty.
        if (!dataRepository.getBoolean("has_tip_gift", false)) {
            val giftsCfg = RemoteConfig.getInstance().values.getOrDefault("daily_qr")
            if (giftsCfg.length > 0) {
                findViewById<Group>(R.id.group_daily).visibility = View.VISIBLE
            }
        }
        findViewById<LottieAnimationView>(R.id.img_gift).setOnClickListener(this)
        // ScanStartupTask runs 3000 ms after creation on the main thread's Handler.
        Handler().postDelayed(ScanStartupTask(this), 3000)
    }

    /**
     * EasyPermissions calls this method again once request code 1 is granted. It requests the
     * camera only when the permission is missing, and flags the app so that the splash is shown on
     * the next resume.
     */
    @AfterPermissionGranted(1)
    fun requestCodeQRCodePermissions() {
        val perms = arrayOf<String?>(Manifest.permission.CAMERA)
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            APP.showSplashOnResume = true
            EasyPermissions.requestPermissions(this, getString(R.string.need_permission_cameta), 1, *perms)
        }
    }

    @AfterPermissionGranted(3)
    fun requestReadContactsPermissions(): Boolean {
        val params2 = arrayOf<String?>(Manifest.permission.READ_CONTACTS)
        if (!EasyPermissions.hasPermissions(this, *params2)) {
            APP.showSplashOnResume = true
            EasyPermissions.requestPermissions(this, getString(R.string.need_permission_read), 3, *params2)
            return false
        }
        return true
    }

    @AfterPermissionGranted(2)
    fun requestStoragePermissions(): Boolean {
        val params1 = arrayOf<String?>(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *params1)) {
            APP.showSplashOnResume = true
            EasyPermissions.requestPermissions(this, getString(R.string.need_permission_storage), 2, *params1)
            return false
        }
        return true
    }

    /**
     * Opens the picker that matches the granted permission. Storage is checked first, so a grant
     * that holds both permissions opens only the image picker. The request codes match the
     * branches in onActivityResult.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, 22)
        }else if (perms.contains(Manifest.permission.READ_CONTACTS)) {
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            }
            startActivityForResult(intent, 21)
        }
    }


    override fun onPermissionsDenied(requestCode: Int, perms: List<String?>) {
    }

    /**
     * The camera permission is requested on every start, and startCamera is called right after it,
     * whatever the grant state.
     */
    override fun onStart() {
        super.onStart()
        requestCodeQRCodePermissions()
        findViewById<ZXingView>(R.id.zxingview_scanner).startCamera()
    }

    override fun onResume() {
        super.onResume()
        findViewById<ZXingView>(R.id.zxingview_scanner).startSpot()
        // The main banner is requested through ScanAdListener, which receives the outcome of the
        // request.
        if (System.currentTimeMillis() - 0L >= 30000L) {
            adLoader.requestAd(APP.getAppContext(), AdPlacement.MAIN_BANNER, ScanAdListener(this))
        }

        Analytics.getInstance().track("back_main_activity")
    }

    /**
     * The delegate is cleared after the camera stops, so the view keeps no reference to this
     * destroyed activity.
     */
    override fun onDestroy() {
        val scanView = findViewById<ZXingView>(R.id.zxingview_scanner)
        scanView.stopCamera()
        scanView.delegate = null
        super.onDestroy()
    }

    /**
     * Stopping the camera here pairs with startCamera in onStart, so the camera is released
     * whenever the screen is hidden.
     */
    override fun onStop() {
        findViewById<ZXingView>(R.id.zxingview_scanner).stopCamera()
        super.onStop()
    }

    /**
     * Null results and results that arrive while the create menu is open are dropped before any
     * feedback or navigation happens.
     */
    override fun onScanQRCodeSuccess(result: ScanResult?) {
        val scanResult = result ?: return
        val rawResult = scanResult.result ?: return
        if (isCreateMenuVisible()) return
        val feedbackController = scanVibrateController
        if (feedbackController != null) {
            // The lock on the controller keeps beep and vibration from interleaving with other
            // users of the same controller object.
            synchronized(feedbackController) {
                if (feedbackController.beepOn) {
                    feedbackController.playBeep()
                }
                if (feedbackController.vibrateOn) {
                    // The vibration lasts 200 ms. It runs only if the device reports a vibrator,
                    // and any exception it throws is caught so that result handling still goes on.
                    val vibrator = feedbackController.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                    if (vibrator != null) {
                        try {
                            if (vibrator.hasVibrator()) {
                                vibrator.vibrate(200L)
                            }
                        } catch (ex: Exception) {
                        }
                    }
                }
            }
        }

        val parsed = ResultParser.parseResult(rawResult)
        var handle = false
        // A browser is opened directly only when three things hold: the result is a URI,
        // auto-browser is enabled, and LinkHandler.match finds no in-app handler.
        if (parsed.type == ParsedResultType.URI) {
            if (AppSettings.store().autoBrowser()) {
                val url = parsed.displayResult
                val browser = LinkHandler.match(this, url)
                if (browser == null) {
                    handle = true
                    val contentUrl = parsed.displayResult
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(contentUrl).normalizeScheme()
                        // FLAG_ACTIVITY_NEW_TASK is required because the launch goes through the
                        // application context, not through this activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        APP.getAppContext().startActivity(intent)
                    } catch (ex: Exception) {
                        // If the launch fails, handle is reset, so the result screen below shows
                        // the result instead. The "auto_browser" event is tracked even in that
                        // case.
                        handle = false
                    }
                    Analytics.getInstance().track("auto_browser")
                }
            }
        }
        if (!handle) {
            try {
                // The parsed result is passed through a static field of ResultNewActivity, not
                // through the intent. It must be set before startActivity.
                ResultNewActivity.parsedResult = parsed
                val intent = Intent(this, ResultNewActivity::class.java)
                intent.putExtra("from_scan", true)
                intent.putExtra("key_product", false)
                startActivity(intent)
            } catch (e: Exception) {
            }
        }

        // History is written on GlobalScope, so the insert is not tied to this activity's
        // lifecycle and may finish after the activity has gone.
        GlobalScope.launch {
            val scanDatabase = ScanDatabase()
            //type
            var typeStr = "text"
            var iconId = R.mipmap.ic_text
            // Maps the result type to the stored type string. For example, a TEL result is stored
            // as "tel". Any type not listed, such as plain text, keeps "text". ISBN, VIN and
            // CALENDAR change only the string.
            when (parsed.type) {
                ParsedResultType.ADDRESSBOOK -> {
                    typeStr = "address_book"
                    iconId = R.mipmap.ic_contact
                }
                ParsedResultType.EMAIL_ADDRESS -> {
                    typeStr = "email"
                    iconId = R.mipmap.ic_email
                }
                ParsedResultType.PRODUCT -> {
                    typeStr = "product"
                    iconId = R.mipmap.ic_prodcut
                }
                ParsedResultType.URI -> {
                    typeStr = "uri"
                    iconId = R.mipmap.ic_website
                }
                ParsedResultType.GEO -> {
                    typeStr = "geo"
                    iconId = R.mipmap.ic_geo
                }
                ParsedResultType.TEL -> {
                    typeStr = "tel"
                    iconId = R.mipmap.ic_call
                }
                ParsedResultType.SMS -> {
                    typeStr = "sms"
                    iconId = R.mipmap.ic_sms
                }
                ParsedResultType.ISBN -> {
                    typeStr = "isbn"
                }
                ParsedResultType.VIN -> {
                    typeStr = "vin"
                }
                ParsedResultType.CALENDAR -> {
                    typeStr = "calendar"
                }
                ParsedResultType.WIFI -> {
                    typeStr = "wifi"
                    iconId = R.mipmap.ic_wifi
                }
                else -> {}
            }
            // The entry stores the raw decoded text, not the display form that was used for the
            // browser.
            scanDatabase.insertScan(
                HistoryEntry(
                    typeStr,
                    System.currentTimeMillis(),
                    rawResult.text, false
                )
            )
        }
    }

    override fun onFlashlightStateChanged(enabled: Boolean) {
        // The flash hint is kept as a suffix of the scan box tip.
        val tipRaw = findViewById<ZXingView>(R.id.zxingview_scanner).scanBoxView.tipText ?: ""
        val flashTip = getString(R.string.turn_on_flash)
        if (enabled) {
            // The contains check stops the hint from being added twice when the callback fires
            // repeatedly while the light is on.
            if (!tipRaw.contains(flashTip)) {
                findViewById<ZXingView>(R.id.zxingview_scanner).scanBoxView.tipText = tipRaw + flashTip
            }
        } else if (tipRaw.contains(flashTip)) {
            // Cuts the tip at the first occurrence of the hint. For example, "Align code" plus the
            // hint goes back to "Align code".
            findViewById<ZXingView>(R.id.zxingview_scanner).scanBoxView.tipText =
                tipRaw.substring(0, tipRaw.indexOf(flashTip))
        }
    }

    override fun onScanCameraError() {
        Log.e(TAG, getString(R.string.error_open_camera))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated request methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the pick is cancelled or returns no URI, scanning restarts and nothing else is
        // done.
        if (resultCode != RESULT_OK || data?.data == null) {
            findViewById<ZXingView>(R.id.zxingview_scanner).startSpot()
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        val uri = data?.data
        when (requestCode) {
            22 -> {
                val scanView = findViewById<ZXingView>(R.id.zxingview_scanner)
                // The picked image is decoded on the shared AsyncTask thread pool. The task is
                // also stored on the scan view as its processDataTask.
                val imageDecodeTask = ImageDecodeTask(this, uri, scanView)
                imageDecodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                scanView.processDataTask = imageDecodeTask
            }
            21 -> {
                val intent = Intent(this, CreateResultActivity::class.java)
                // As with ResultNewActivity, the contact URI goes through a static field that must
                // be set before the launch.
                CreateResultActivity.cachedUri = uri
                startActivity(intent)
            }
            else -> {
                findViewById<ZXingView>(R.id.zxingview_scanner).startSpot()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each back press closes one layer. First it hides the gift group and records that it was
     * dismissed. Next it hides the create menu. Only after that does it mark a return ad for
     * MainActivity and run the normal back navigation.
     */
    override fun onBackPressed() {
        val start = findViewById<Group>(R.id.group_daily)
        if (start.visibility == View.VISIBLE) {
            start.visibility = View.GONE
            AppSettings.store().putBoolean("has_tip_gift", true)
        } else {
            if (isCreateMenuVisible()) {
                setCreateMenuVisible(false)
                return
            } else {
                MainActivity.pendingReturnAd = true
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
            R.id.img_history -> {
                startActivity(Intent(this, HistoryActivity::class.java))
            }
            R.id.img_photos -> {
                // When storage permission is still missing, the picker is opened later, from
                // onPermissionsGranted.
                if (requestStoragePermissions()) {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    startActivityForResult(intent, 22)
                }
            }
            R.id.img_lights -> {
                if (!flashOn) {
                    val scanView = findViewById<ZXingView>(R.id.zxingview_scanner)
                    val runnable = TorchOnRunnable(scanView)
                    // If the preview is not running yet, turning on the torch is delayed by 500
                    // ms. Otherwise it is posted with no delay.
                    val delay = if (scanView.cameraPreview.isPreviewing()) 0L else 500L
                    scanView.postDelayed(runnable, delay)
                } else {
                    val cameraPreview: CameraPreview = findViewById<ZXingView>(R.id.zxingview_scanner).cameraPreview
                    if (cameraPreview.flashLightAvailable()) {
                        // The torch is turned off only when the camera reports a flashlight, but
                        // flashOn and the icon flip either way.
                        cameraPreview.configManager.setTorch(cameraPreview.camera, false)
                    }
                }
                flashOn = !flashOn
                findViewById<ImageView>(R.id.img_lights).setImageResource(
                    if (flashOn) {
                        R.mipmap.ic_light_on
                    } else {
                        R.mipmap.ic_light_off
                    }
                )
            }
            R.id.img_create -> {
                setCreateMenuVisible(true)
            }
            R.id.img_menu_close -> {
                setCreateMenuVisible(false)
            }
            R.id.tv_clipboard,
            R.id.tv_tiktok,
            R.id.tv_email,
            R.id.tv_facebook,
            R.id.tv_twitter,
            R.id.tv_wifi,
            R.id.tv_instagram,
            R.id.tv_text,
            R.id.tv_website,
            R.id.tv_youtube,
            R.id.tv_whatsapp -> {
                // Each create option carries its type as a String view tag. A view without one
                // does nothing, and the menu stays open.
                val tag = p0?.tag as? String ?: return
                setCreateMenuVisible(false)
                val intent = Intent(this, CreateActivity::class.java)
                intent.putExtra("type", tag)
                startActivity(intent)
            }
            R.id.tv_contacts -> {
                if (requestReadContactsPermissions()) {
                    val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    }
                    startActivityForResult(intent, 21)
                }
            }
            // Tapping the gift hides it for good and opens DailyActivity.
            R.id.img_gift -> {
                AppSettings.store().putBoolean("has_tip_gift", true)
                findViewById<Group>(R.id.group_daily).visibility = View.GONE
                startActivity(Intent(this, DailyActivity::class.java))
            }
        }
    }

    companion object {
        /**
         * 默认值0
         */
        const val DEFAULT_VALUE_ZERO = 0
    }
}
