package tmpscan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity
import com.free.qrcode.barcode.scanner.home.scan.ScanActivity
import com.free.qrcode.scanner.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import rating.RateGuideRunnable
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShotTest {
    private fun save(v: View, name: String) {
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        File("/tmp/scanshots").mkdirs()
        File("/tmp/scanshots/$name.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun shots() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val s = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        save(s.window.decorView, "scan")
        s.findViewById<View>(R.id.img_create).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        save(s.window.decorView, "menu")
        ResultNewActivity.parsedResult = ResultParser.parseResult(Result("BEGIN:VCARD\nN:Ann\nTEL:123\nEMAIL:a@b.example\nORG:Acme\nTITLE:Boss\nEND:VCARD", null, null, BarcodeFormat.QR_CODE))
        val r = Robolectric.buildActivity(ResultNewActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        save(r.window.decorView, "result")
        RateGuideRunnable(r).run()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        save(r.rateUsDialog!!.window!!.decorView, "rate")
    }
}
