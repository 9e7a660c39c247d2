package com.free.qrcode.barcode.scanner.slide

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.ProfileConfig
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
    private fun stored() = ProfileConfig.getInstance().preferences.getString("current_language", "")

    @Test
    @Config(qualifiers = "pt-rBR")
    fun languageAndCountryMatchExactly() = assertEquals("pt_BR", stored())

    @Test
    @Config(qualifiers = "es-rMX")
    fun languageAloneMatchesItsFirstCode() = assertEquals("es", stored())

    @Test
    @Config(qualifiers = "ja-rJP")
    fun unknownLanguageGetsFirstCode() = assertEquals("en", stored())

    @Test
    fun pickingLanguageStoresItAndRecreatesOpenScreens() {
        Bus.clear()
        val other = Robolectric.buildActivity(AboutActivity::class.java).setup()
        val before = other.get()
        val screen = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        val codes = screen.resources.getStringArray(R.array.language_code)
        assertEquals(codes.size, list.childCount)
        val ticks = (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.img_tick).visibility }
        assertEquals(codes.map { if (it == stored()) View.VISIBLE else View.GONE }, ticks)
        list.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(codes[1], stored())
        assertNotSame(before, other.get())
        screen.findViewById<View>(R.id.layout_back).performClick()
        assertTrue(screen.isFinishing)
    }
}
