/*
 * Reads the stored current_language preference through ProfileConfig after the app starts under a
 * given locale qualifier. It also drives the language picker list: the tick marks the stored code,
 * and each pick stores a code and recreates an already open MainActivity in that language.
 */
package com.free.qrcode.barcode.scanner.slide

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.ProfileConfig
import com.free.qrcode.barcode.scanner.home.MainActivity
import com.free.qrcode.scanner.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import testutil.Bus
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Device language matched at start (exact, same language, else first code) and the language picker. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    /**
     * Falls back to an empty string when no language has been stored.
     */
    private fun stored() = ProfileConfig.getInstance().preferences.getString("current_language", "")

    @Test
    @Config(qualifiers = "pt-rBR")
    fun languageAndCountryMatchExactly() = assertEquals("pt_BR", stored())

    @Test
    @Config(qualifiers = "es-rMX")
    fun languageAloneMatchesItsFirstCode() = assertEquals("es", stored())

    /**
     * Japanese has no entry in the list, so the fallback code "en" is stored.
     */
    @Test
    @Config(qualifiers = "ja-rJP")
    fun unknownLanguageGetsFirstCode() = assertEquals("en", stored())

    @Test
    fun pickingLanguageStoresItAndRecreatesOpenScreens() {
        Bus.clear()
        val other = Robolectric.buildActivity(MainActivity::class.java).setup()
        val before = other.get()
        val screen = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The list is not attached to a window, so it is measured and laid out by hand at
        // 720x1280. That makes every language row a bound child.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        val codes = screen.resources.getStringArray(R.array.language_code)
        assertEquals(codes.size, list.childCount)
        val ticks = (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.img_tick).visibility }
        assertEquals(codes.map { if (it == stored()) View.VISIBLE else View.GONE }, ticks)
        // The recreated home reads the picked language: es, pt_BR (values-pt-rBR), then English again.
        for ((row, text) in listOf(1 to "Escanear un código", 2 to "Escanear um código", 0 to "Scan a code")) {
            list.getChildAt(row).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(codes[row], stored())
            assertEquals(text, other.get().findViewById<TextView>(R.id.btn_scan).text.toString())
        }
        // Recreation replaced the home activity held by the controller with a new instance.
        assertNotSame(before, other.get())
        screen.findViewById<View>(R.id.layout_back).performClick()
        assertTrue(screen.isFinishing)
    }
}
