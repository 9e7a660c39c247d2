/*
 * Tests the history screen. Rows are written straight into the scan database, then the activity is
 * built and the main looper is pumped until its view model has published results. The checks then
 * read each ViewPager tab's HistoryAdapter items and its laid-out RecyclerView children. Scanned
 * rows go to tab 0 and generated rows go to tab 1, newest first, with a date header row (view type
 * 1) before each day. Edit mode, select-all, deletion, back and the scan button are driven by
 * clicks. Deletion is confirmed by polling the table and then reopening a fresh activity.
 */
package com.free.qrcode.barcode.scanner.home.history

import android.database.DatabaseUtils
import android.os.Looper.getMainLooper
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.history.HistoryEntry
import app.history.ScanDatabase
import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity
import com.free.qrcode.scanner.R
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    /**
     * GregorianCalendar months are zero-based, so month 2 is March and at(2, 9) is 09:00 on March
     * 2 in local time. rows() shows that day's header as "03.02".
     */
    private fun at(day: Int, hour: Int) = GregorianCalendar(2026, 2, day, hour, 0).timeInMillis

    /**
     * Opens a new ScanDatabase for each insert. Passing generate = true puts the row on the second
     * tab instead of the first.
     */
    private fun save(type: String, time: Long, content: String, generate: Boolean = false) =
        ScanDatabase().insertScan(HistoryEntry(type, time, content, generate))

    /**
     * Runs main-looper work due within the next 100 ms, so posted UI updates and short delays get
     * to execute.
     */
    private fun idle() = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * History loads off the main thread and posts its result. This loop sleeps and pumps the
     * looper for up to 5 seconds until the LiveData value is set. The final idle lets the tab
     * adapters bind their rows.
     */
    private fun open(): HistoryActivity {
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 5000
        while (activity.viewModel.historyResults.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
        idle()
        return activity
    }

    /**
     * Uses the pager adapter's fragment list. Index 0 is the scanned tab and 1 is the generated
     * tab. The fragments must already have views, which setup() in open() provides.
     */
    private fun tab(a: HistoryActivity, i: Int) =
        (a.findViewById<ViewPager>(R.id.view_pager).adapter as ItemPagerAdapter).fragments[i].mView

    private fun list(a: HistoryActivity, i: Int) = tab(a, i).findViewById<RecyclerView>(R.id.recycler_view)

    /** Each tab's rows, a day header as "03.02". */
    private fun rows(a: HistoryActivity, i: Int) = (list(a, i).adapter as HistoryAdapter).items.map {
        // The header's time is formatted in the default zone, so a header built from at(1, 10)
        // reads "03.01".
        if (it.viewType == 1) SimpleDateFormat("MM.dd").format(Date(it.time)) else it.content
    }

    @Test
    fun splitsTabsNewestFirstWithAHeaderPerDay() {
        save("text", at(1, 10), "old")
        save("uri", at(2, 9), "https://instagram.com/ann")
        save("text", at(2, 11), "new")
        save("text", at(2, 10), "made", true)
        val a = open()
        // Order by time: "new" at 11:00, the link at 09:00, then a new header and "old" from the
        // day before. "made" appears only on the generated tab.
        assertEquals(listOf("03.02", "new", "https://instagram.com/ann", "03.01", "old"), rows(a, 0))
        assertEquals(listOf("03.02", "made"), rows(a, 1))
        val shown = list(a, 0)
        assertEquals("03.02", (shown.getChildAt(0) as TextView).text.toString())
        // Child 0 is the header and child 1 is "new", so child 2 is the Instagram link. It shows
        // the ins label, only the username, and the time as HH:mm:ss. Its checkbox is hidden
        // outside edit mode.
        val profile = shown.getChildAt(2)
        assertEquals(a.getString(R.string.ins), profile.findViewById<TextView>(R.id.type).text.toString())
        assertEquals("ann", profile.findViewById<TextView>(R.id.content).text.toString())
        assertEquals("09:00:00", profile.findViewById<TextView>(R.id.time).text.toString())
        assertEquals(View.GONE, profile.findViewById<View>(R.id.checkbox).visibility)
    }

    @Test
    fun anEmptyTabShowsItsEmptyState() {
        // Only one scanned row exists, so the generated tab has nothing to show and displays its
        // empty group.
        save("text", at(1, 10), "scanned")
        val a = open()
        assertEquals(View.GONE, tab(a, 0).findViewById<View>(R.id.group_empty).visibility)
        assertEquals(View.VISIBLE, tab(a, 1).findViewById<View>(R.id.group_empty).visibility)
    }

    @Test
    fun deletesOnlyTheCheckedRowsAndTheyStayGone() {
        save("text", at(2, 9), "keep")
        save("text", at(2, 10), "drop")
        save("text", at(2, 10), "made", true)
        var a = open()
        a.findViewById<View>(R.id.img_edit).performClick()
        idle()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.img_close).visibility)
        // Child 1 is "drop", because 10:00 sorts before "keep" at 09:00. Clicking a row in edit
        // mode ticks it instead of opening it.
        val row = list(a, 0).getChildAt(1)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.checkbox).visibility)
        row.performClick()
        assertTrue(row.findViewById<CompoundButton>(R.id.checkbox).isChecked)
        tab(a, 0).findViewById<View>(R.id.btn_del).performClick()
        // The list updates at once and edit mode ends, showing the edit icon again. The screen
        // stays open.
        assertEquals(listOf("03.02", "keep"), rows(a, 0))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.img_edit).visibility)
        assertFalse(a.isFinishing)
        // The delete reaches the database asynchronously. This polls for up to 5 seconds until
        // only "keep" and the generated "made" remain, then reopens the screen to prove the rows
        // stay gone.
        val end = System.currentTimeMillis() + 5000
        while (ScanDatabase().use { DatabaseUtils.queryNumEntries(this, "scan") } > 2 &&
            System.currentTimeMillis() < end) Thread.sleep(10)
        a = open()
        assertEquals(listOf("03.02", "keep"), rows(a, 0))
        assertEquals(listOf("03.02", "made"), rows(a, 1))
    }

    @Test
    fun selectAllThenUntickingTheDaysNewestRowKeepsIt() {
        save("text", at(2, 9), "old")
        save("text", at(2, 10), "new")
        val a = open()
        a.findViewById<View>(R.id.img_edit).performClick()
        idle()
        // Select-all ticks both rows. Clicking child 1, the 10:00 "new" row, unticks it, so only
        // "old" is deleted. The loop waits for one row to remain.
        tab(a, 0).findViewById<View>(R.id.checkbox_all).performClick()
        idle()
        list(a, 0).getChildAt(1).performClick()
        tab(a, 0).findViewById<View>(R.id.btn_del).performClick()
        val end = System.currentTimeMillis() + 5000
        while (ScanDatabase().use { DatabaseUtils.queryNumEntries(this, "scan") } > 1 &&
            System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(listOf("03.02", "new"), rows(open(), 0))
    }

    @Test
    fun editOnTheCurrentTabSelectAllThenBackLeavesEditThenCloses() {
        save("text", at(2, 9), "one", true)
        save("text", at(2, 10), "two", true)
        val a = open()
        // The second tab is made current before entering edit mode, so only that tab shows its
        // select-all group. The scan button gets a slide-out TranslateAnimation.
        a.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        a.findViewById<View>(R.id.img_edit).performClick()
        idle()
        assertEquals(View.GONE, tab(a, 0).findViewById<View>(R.id.group_all).visibility)
        assertEquals(View.VISIBLE, tab(a, 1).findViewById<View>(R.id.group_all).visibility)
        assertTrue(a.findViewById<View>(R.id.btn_scan).animation is TranslateAnimation)
        tab(a, 1).findViewById<View>(R.id.checkbox_all).performClick()
        assertTrue((list(a, 1).adapter as HistoryAdapter).items.all { it.isSelected })
        // The first back press only leaves edit mode and hides the group. The second one finishes
        // the activity.
        a.onBackPressed()
        assertEquals(View.GONE, tab(a, 1).findViewById<View>(R.id.group_all).visibility)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun tappingARowOpensItsResultAndScanCloses() {
        save("product", at(2, 9), "5901234123457")
        val a = open()
        // Drains starts from setup so that nextStartedActivity returns the start caused by the row
        // click. A stored type of "product" sets the key_product extra, and the parsed result is
        // handed over through the static field.
        shadowOf(a).clearNextStartedActivities()
        list(a, 0).getChildAt(1).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ResultNewActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("key_product", false))
        assertEquals("5901234123457", ResultNewActivity.parsedResult!!.displayResult)
        a.findViewById<View>(R.id.btn_scan).performClick()
        assertTrue(a.isFinishing)
    }
}
