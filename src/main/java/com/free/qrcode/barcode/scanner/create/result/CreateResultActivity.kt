/*
 * Shows a generated code as a picture and lets the user put it in the device gallery. onCreate
 * starts ResultRenderTask with a callback that sets the bitmap field on the image view from the
 * main thread, then requests and prefetches ads. The store button checks storage permission first.
 * The save then runs either at once or from onPermissionsGranted after the system dialog, and
 * hasStored keeps one screen from saving twice. The companion's saveToGallery writes any bitmap
 * through MediaStore and is also called by DailyActivity.
 */
package com.free.qrcode.barcode.scanner.create.result

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView

import app.ads.AdManager

import base.BaseActivity

import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.home.MainActivity
import com.free.qrcode.scanner.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import app.content.ContentCategory


import util.showToast

import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class CreateResultActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    companion object {
        /**
         * Held in the companion, so it outlives any one screen; onDestroy resets it only when the
         * screen is closing rather than being rebuilt.
         */
        var cachedUri: Uri? = null
        var cachedRecord: ContentCategory? = null

        fun startSaveJob(activity: CreateResultActivity, record: ContentCategory?, s: String?) {
            // A screen rebuilt after a configuration change draws the code again but saves no second row.
            if (activity.restored) return
            // Runs HistorySaveTask on GlobalScope, so the work belongs to no screen and is not
            // cancelled when this one closes.
            GlobalScope.launch(block = HistorySaveTask(s, record, null))
        }

        /** Puts [bmp] in the gallery as a PNG; its Uri, or null when it could not be written. */
        fun saveToGallery(context: Context, bmp: Bitmap): Uri? {
            val timeStamp = System.currentTimeMillis()

            // The name is qr_ plus the local time to the second, so two saves within the same
            // second ask for the same display name.
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(Date(timeStamp))
            val storeTime = "qr_$time.png"
            val contentResolver = context.contentResolver
            val imageValues = ContentValues()
            imageValues.put(MediaStore.Images.Media.DISPLAY_NAME, storeTime)
            imageValues.put(MediaStore.Images.Media.DESCRIPTION, storeTime)
            imageValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png")

            // RELATIVE_PATH exists from Android 10, so older versions get no subfolder value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imageValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/QRScanner")
            }
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);

            var outputStream: OutputStream? = null
            try {
                // When insert returns null, uri!! throws inside the try, and the catch turns that
                // into a null result; a failed stream open ends the same way.
                outputStream = contentResolver.openOutputStream(uri!!)
                // For PNG the quality argument is ignored, since the format is lossless.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                return uri
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on both paths, closing the stream even after the Uri has been chosen as the
                // return value.
                outputStream?.close()
            }
            return null
        }
    }

    /**
     * Drawn by onPainted and saved by the store button; a null bitmap is never saved.
     */
    var bitmap: Bitmap? = null

    /**
     * Set only after a successful save, so a failed attempt can be retried, but a saved code is
     * not written again from the same screen.
     */
    var hasStored = false
    /**
     * True when onCreate received saved state, meaning the screen was rebuilt rather than opened
     * fresh.
     */
    var restored = false

    override fun getLayoutId(): Int {
        return R.layout.activity_result_create
    }

    private fun saveBitmapToGallery() {
        if (hasStored) {
            return
        }
        val bmp = bitmap
        var saveSuccess = false
        if (bmp != null) {
            saveSuccess = saveToGallery(this, bmp) != null
        }

        if (saveSuccess) {
            hasStored = true
            showToast(getString(R.string.has_stored))
        }
    }

    fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_back, R.id.tv_title -> onBackPressed()

            // With the permission held, or on Android 13 and later, the save runs now; otherwise
            // the request goes out and onPermissionsGranted saves after a grant.
            R.id.img_store -> {
                if (requestStoragePermissions()) {
                    saveBitmapToGallery()
                }
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restored = savedInstanceState != null
        // GlobalScope.launch without a dispatcher runs the task off the main thread, so the view
        // update is moved to Dispatchers.Main.
        val onPainted: () -> Unit = {
            GlobalScope.launch(Dispatchers.Main) {
                findViewById<ImageView>(R.id.img_bmp).setImageBitmap(bitmap)
            }
        }
        GlobalScope.launch(block = ResultRenderTask(this, onPainted, null))

        AdManager().requestAd(APP.getAppContext(), AdPlacement.OTHER_NATIVE,
            ResultAdBinder(this), false
        )
        AdManager().prefetch(APP.getAppContext(), AdPlacement.MAIN_RETURN)
    }
    @AfterPermissionGranted(1001)
    fun requestStoragePermissions(): Boolean {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // From Android 13 the legacy write permission is never granted; the MediaStore save needs none.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !EasyPermissions.hasPermissions(this, *permissions)) {
            // Set just before the system permission dialog appears over this screen.
            APP.showSplashOnResume = true
            EasyPermissions.requestPermissions(this, getString(R.string.need_permission_cache), 1001, *permissions)
            false
        } else {
            true
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions calls onPermissionsGranted or onPermissionsDenied here, and on a full
        // grant it also reruns requestStoragePermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveBitmapToGallery()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        // Raises MainActivity's pendingReturnAd after leaving; the MAIN_RETURN ad was prefetched
        // in onCreate.
        MainActivity.pendingReturnAd = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bitmap is recycled even on rotation; the rebuilt screen starts a new
        // ResultRenderTask.
        bitmap?.recycle()
        if (!isChangingConfigurations) cachedUri = null
    }

}
