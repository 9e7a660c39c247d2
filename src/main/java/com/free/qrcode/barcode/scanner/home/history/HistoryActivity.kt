/*
 * Shows scan and generate history as two tabs in a ViewPager, with an edit/close toggle that
 * drives a shared HistoryViewModel. On tab 0 the toggle sets hasSelection, and on other tabs it
 * sets isEditMode. Each toggle also swaps the edit and close icons and slides the scan button out
 * of view or back in. Back presses first clear whichever flag is on and only then leave the
 * screen. onCreate must run first, since it assigns the view model and starts loading history.
 */
package com.free.qrcode.barcode.scanner.home.history

import app.analytics.Analytics
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import base.BaseActivity
import com.free.qrcode.scanner.R
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import util.DisplayUtils

class HistoryActivity : BaseActivity(){
    /**
     * Assigned in onCreate; onClick and onBackPressed read it, so they fail if they run before
     * onCreate.
     */
    lateinit var viewModel: HistoryViewModel
    /**
     * onClick reads this: 0 chooses hasSelection, and any other value chooses isEditMode.
     */
    var currentTab: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_history

    // true slides the scan button down and hides it, false slides it back up
    fun animateScanButton(hide: Boolean) {
        // With hide=true the button moves from its place to 100dp (converted to pixels) below it;
        // with false it starts 100dp below and returns to 0.
        val animation = if (hide) {
            TranslateAnimation(
                0f, 0f,
                0f, DisplayUtils.dpToPx(this, 100f)
            )
        } else {
            TranslateAnimation(
                0f, 0f,
                DisplayUtils.dpToPx(this, 100f), 0f
            )
        }
        animation.duration = 300
        // Keeps the final offset applied, so the button does not jump back to its start position
        // when the animation ends.
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation?) {
                // Showing the button at the start lets the upward slide be seen, while hiding it
                // only at the end lets the downward slide play out.
                if (!hide) findViewById<ImageView>(com.free.qrcode.scanner.R.id.btn_scan).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(anim: Animation?) {
                if (hide) findViewById<ImageView>(com.free.qrcode.scanner.R.id.btn_scan).visibility = View.GONE
            }

            override fun onAnimationRepeat(anim: Animation?) {}
        })
        findViewById<ImageView>(com.free.qrcode.scanner.R.id.btn_scan).startAnimation(animation)
    }

    override fun onBackPressed() {
        when {
            // Selection is checked before edit mode, and a null value counts as off; each branch
            // uses up the back press and restores the edit icon.
            viewModel.hasSelection.value == true -> {
                viewModel.hasSelection.value = false
                findViewById<ImageView>(com.free.qrcode.scanner.R.id.img_edit).visibility = View.VISIBLE
                findViewById<ImageView>(com.free.qrcode.scanner.R.id.img_close).visibility = View.GONE
                animateScanButton(false)
            }

            viewModel.isEditMode.value == true -> {
                viewModel.isEditMode.value = false
                findViewById<ImageView>(com.free.qrcode.scanner.R.id.img_edit).visibility = View.VISIBLE
                findViewById<ImageView>(com.free.qrcode.scanner.R.id.img_close).visibility = View.GONE
                animateScanButton(false)
            }
            else -> { onBackPressedDispatcher.onBackPressed() }
        }
    }

    fun onClick(view: View?) {
        when (view?.id) {
            com.free.qrcode.scanner.R.id.img_edit -> {
                findViewById<ImageView>(com.free.qrcode.scanner.R.id.img_edit).visibility = View.GONE
                findViewById<ImageView>(com.free.qrcode.scanner.R.id.img_close).visibility = View.VISIBLE
                if (currentTab == 0) viewModel.hasSelection.value = true else viewModel.isEditMode.value = true
                animateScanButton(true)
            }

            com.free.qrcode.scanner.R.id.img_close -> {
                findViewById<ImageView>(com.free.qrcode.scanner.R.id.img_edit).visibility = View.VISIBLE
                findViewById<ImageView>(com.free.qrcode.scanner.R.id.img_close).visibility = View.GONE
                if (currentTab == 0) viewModel.hasSelection.value = false else viewModel.isEditMode.value = false
                animateScanButton(false)
            }

            // The scan button ends this screen and returns to the previous one.
            com.free.qrcode.scanner.R.id.btn_scan -> finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[HistoryViewModel::class.java]
        // The first fragment gets true and the second false; this order matches the "scan" and
        // "generate" labels set below.
        val tabs = arrayListOf<ScanHistoryFragment>(
            ScanHistoryFragment(true),
            ScanHistoryFragment(false)
        )
        val viewPager = findViewById<ViewPager>(com.free.qrcode.scanner.R.id.view_pager)
        viewPager.adapter = ItemPagerAdapter(tabs, supportFragmentManager)
        // setupWithViewPager builds the tabs from the adapter, so the labels must be set after
        // this call.
        findViewById<TabLayout>(com.free.qrcode.scanner.R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(com.free.qrcode.scanner.R.id.view_pager))
        findViewById<TabLayout>(com.free.qrcode.scanner.R.id.tab_layout).getTabAt(0)?.setText(getString(com.free.qrcode.scanner.R.string.scan))
        findViewById<TabLayout>(com.free.qrcode.scanner.R.id.tab_layout).getTabAt(1)?.setText(getString(com.free.qrcode.scanner.R.string.generate))
        findViewById<ViewPager>(com.free.qrcode.scanner.R.id.view_pager).addOnPageChangeListener(HistoryPageListener(this))
        // History loads on a coroutine that is started after the pager and its listener are in
        // place.
        GlobalScope.launch { loadHistory(viewModel) }
        Analytics.getInstance().logEvent("show_history")
    }
}
