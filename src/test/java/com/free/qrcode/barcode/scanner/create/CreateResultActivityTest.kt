/*
 * Exercises the create-result screen. It checks drawing a cached record or a picked contact as a
 * QR bitmap, saving it once to scan history as generated, and drawing nothing for invalid input.
 * It also checks saving the image as a PNG through MediaStore, with storage permission asked below
 * Android 13, and going back home with the return-ad flag raised. Input reaches the screen only
 * through the static cachedRecord and cachedUri, which must be set before the activity is built.
 * Rendering runs in the background, so results are polled with await while the main looper runs.
 */
package com.free.qrcode.barcode.scanner.create

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.DatabaseUtils
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.MediaStore.Images.Media
import android.view.View
import android.widget.EditText
import app.content.ContentCategory
import app.history.ScanDatabase
import com.free.qrcode.barcode.scanner.create.result.renderResult
import com.free.qrcode.barcode.scanner.create.result.CreateResultActivity
import com.free.qrcode.barcode.scanner.home.MainActivity
import com.free.qrcode.scanner.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.ResultParser
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import testutil.onSdk
import java.io.ByteArrayOutputStream

/**
 * Native graphics mode gives bitmaps real pixels, so ZXing can decode what the screen drew.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateResultActivityTest {

    /** Waits for the screen's background work, running the main looper meanwhile. */
    private fun <T> await(get: () -> T?): T {
        // Allows up to 500 tries 10 ms apart, about five seconds. Each try idles the main looper
        // first, so callbacks posted by background work run before get is checked.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun show(record: ContentCategory?): CreateResultActivity {
        CreateResultActivity.cachedRecord = record
        // Clears any uri left by an earlier test, so only the record feeds the screen.
        CreateResultActivity.cachedUri = null
        return Robolectric.buildActivity(CreateResultActivity::class.java).setup().get()
    }

    private fun decode(bmp: Bitmap): com.google.zxing.Result {
        // Pixels are copied row by row as ARGB ints, the layout RGBLuminanceSource reads.
        val pixels = IntArray(bmp.width * bmp.height)
        bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        // QRCodeReader throws when it finds no code, which fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, pixels))))
    }

    /**
     * Reads the first history row as category, content and generate flag, or null while no row
     * exists yet. This lets await poll for the background save.
     */
    private fun history() = ScanDatabase().use {
        rawQuery("SELECT category, content, generate FROM scan", null).use {
            if (it.moveToFirst()) listOf(it.getString(0), it.getString(1), it.getInt(2).toString()) else null
        }
    }

    @Test
    fun drawsTheCodeAndSavesItAsGenerated() {
        val text = "WIFI:S:Home;P:abc;H:false;"
        val activity = show(ContentCategory(ContentCategory.WIFI, text))
        val bmp = await { activity.bitmap }
        assertEquals(450, bmp.width)
        // Walks the diagonal from the top-left to the first non-white pixel, which is the corner
        // of the top-left finder pattern.
        val corner = (0 until 450).first { bmp.getPixel(it, it) != Color.WHITE }
        assertTrue(corner > 0) // the quiet zone
        // Dark modules use the app's dark_qr colour, not plain black.
        assertEquals(activity.getColor(R.color.dark_qr), bmp.getPixel(corner, corner))
        assertEquals(text, decode(bmp).text)
        // Waits for the image view to receive the drawn bitmap as well.
        await { activity.findViewById<android.widget.ImageView>(R.id.img_bmp).drawable }
        // Expected row: category wifi, the exact text, and generate stored as 1.
        assertEquals(listOf("wifi", text, "1"), await { history() })
    }

    @Test
    fun pickedContactIsDrawnAsAddressBook() {
        // Registers the fake contacts provider below, so the screen's contact queries reach it.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        CreateResultActivity.cachedRecord = null
        // Id 7 is the only contact the fake provider answers for.
        CreateResultActivity.cachedUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)
        val screen = Robolectric.buildActivity(CreateResultActivity::class.java).setup()
        val text = decode(await { screen.get().bitmap }).text
        // With no format given, ResultParser tries every parser, and contact text parses to an
        // AddressBookParsedResult.
        val card = ResultParser.parseResult(com.google.zxing.Result(text, null, null, null)) as AddressBookParsedResult
        assertArrayEquals(arrayOf("Ann Lee"), card.names)
        assertArrayEquals(arrayOf("5551234"), card.phoneNumbers)
        assertArrayEquals(arrayOf("ann@example.org"), card.emails)
        assertEquals(listOf("address_book", text, "1"), await { history() })
        // The recreated screen must redraw from the same cachedUri.
        val rotated = screen.recreate().get()
        assertEquals(text, decode(await { rotated.bitmap }).text)
        // Gives a second save time to land, so a count of 1 shows the recreation added no history
        // row.
        Thread.sleep(200)
        assertEquals(1L, ScanDatabase().use { DatabaseUtils.queryNumEntries(this, "scan") })
    }

    @Test
    fun emptyFormOrEmailWithoutAtGivesNoImage() {
        for ((kind, input) in listOf(ContentCategory.TEXT to "", ContentCategory.EMAIL to "ann.example.org")) {
            val form = Robolectric.buildActivity(CreateActivity::class.java, Intent().putExtra("type", kind)).setup().get()
            form.findViewById<EditText>(R.id.edit_type1).setText(input)
            form.findViewById<View>(R.id.tv_next).performClick()
            // Clears the uri so the result uses the record the form just cached.
            CreateResultActivity.cachedUri = null
            // Built without setup, so only the direct renderResult call below renders anything.
            val activity = Robolectric.buildActivity(CreateResultActivity::class.java).get()
            var painted = false
            // The callback still runs for invalid input; the result is a null bitmap, not a
            // missing callback.
            renderResult(activity) { painted = true }
            assertTrue(painted)
            assertNull(activity.bitmap)
        }
    }

    @Test
    fun saveAsksForStorageBeforeAndroid13ThenStoresOnePng() {
        val activity = show(ContentCategory(ContentCategory.TEXT, "hello"))
        await { activity.bitmap }
        val resolver = shadowOf(activity.contentResolver)
        val store = activity.findViewById<View>(R.id.img_store)
        // The first click runs under API 32, below Android 13, so it must stop at a storage
        // request and insert nothing.
        onSdk(Build.VERSION_CODES.S_V2) { store.performClick() }
        assertTrue(resolver.insertStatements.isEmpty())
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            shadowOf(activity).lastRequestedPermission.requestedPermissions[0])

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val out = ByteArrayOutputStream()
        // The shadow resolver returns .../1 for the first image insert; a stream registered there
        // captures the written bytes.
        resolver.registerOutputStream(Uri.parse("${Media.EXTERNAL_CONTENT_URI}/1"), out)
        store.performClick()
        // The second click must not add a second image: one insert for two clicks.
        store.performClick()
        assertEquals(1, resolver.insertStatements.size)
        val values = resolver.insertStatements[0].contentValues
        assertEquals("image/png", values.getAsString(Media.MIME_TYPE))
        assertTrue(values.getAsString(Media.DISPLAY_NAME).endsWith(".png"))
        // Bytes 1 to 3 of a PNG signature spell PNG.
        assertEquals("PNG", String(out.toByteArray(), 1, 3))
        assertEquals(activity.getString(R.string.has_stored), ShadowToast.getTextOfLatestToast())
        // Waits for the history write, so it finishes within this test.
        await { history() }
    }

    @Test
    fun saveNeedsNoStoragePermissionFromAndroid13() {
        val activity = show(ContentCategory(ContentCategory.TEXT, "hello"))
        await { activity.bitmap }
        shadowOf(activity.contentResolver).registerOutputStream(Uri.parse("${Media.EXTERNAL_CONTENT_URI}/1"), ByteArrayOutputStream())
        activity.findViewById<View>(R.id.img_store).performClick()
        // No permission request means the save went straight to MediaStore.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(1, shadowOf(activity.contentResolver).insertStatements.size)
    }

    @Test
    fun backReturnsHomeAndRaisesTheReturnAd() {
        // Reset first, so a true value can only come from this back press.
        MainActivity.pendingReturnAd = false
        val activity = show(ContentCategory(ContentCategory.TEXT, "hello"))
        activity.findViewById<View>(R.id.img_back).performClick()
        assertTrue(activity.isFinishing && MainActivity.pendingReturnAd)
        // Lets the background history write finish before the next screen is built.
        await { history() }
        MainActivity.pendingReturnAd = false
        val form = Robolectric.buildActivity(CreateActivity::class.java, Intent().putExtra("type", ContentCategory.TEXT)).setup().get()
        // Back on the create form must raise the same flag.
        form.findViewById<View>(R.id.img_back).performClick()
        assertTrue(form.isFinishing && MainActivity.pendingReturnAd)
    }

    /** The contacts provider holding one picked contact, id 7. */
    class Contacts : ContentProvider() {
        /**
         * A contacts path returns one row with id 7 and a name. Data queries whose arguments are
         * exactly "7" return one phone row and one email row. Any other query returns an empty
         * cursor. Columns come from the caller's projection, so each row assumes a two-column
         * projection in that order.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply {
                if (uri.pathSegments[0] == "contacts") addRow(arrayOf("7", "Ann Lee"))
                else if (args?.toList() == listOf("7")) {
                    addRow(arrayOf(Phone.CONTENT_ITEM_TYPE, "5551234"))
                    addRow(arrayOf(Email.CONTENT_ITEM_TYPE, "ann@example.org"))
                }
            }

        /**
         * Returning true lets the provider load.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
