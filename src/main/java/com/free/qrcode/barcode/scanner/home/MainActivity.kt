/*
 * The home screen. TypeItem tiles fill a three-column grid whose clicks go to
 * ShowInterstitialAction. The connect button drives the VPN: from Idle or Stopped it shows
 * Connecting, waits for a server entity, stores it in APP and starts the service; from Connected
 * it stops the service. Service state callbacks go through onServiceState, which redraws the
 * button. On Connected or Stopped it requests the CONNECT_INTERS ad and opens the result screen
 * after it. APP.serviceState is the shared state, written by every showState call.
 */
package com.free.qrcode.barcode.scanner.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdListener
import ads.BaseAd
import ads.showOver
import app.ads.AdManager
import app.content.ContentCategory
import app.home.ServerEntityLoader
import app.home.ShowInterstitialAction
import base.BaseActivity
import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.base.helper.ServerEntity
import com.free.qrcode.barcode.scanner.base.views.ConnectButton
import com.free.qrcode.barcode.scanner.create.CreateActivity
import com.free.qrcode.barcode.scanner.home.result.SafeResultActivity
import com.free.qrcode.barcode.scanner.home.scan.ScanActivity
import com.free.qrcode.barcode.scanner.slide.LanguageActivity
import com.free.qrcode.barcode.scanner.slide.SettingsActivity
import com.free.qrcode.scanner.R
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.AppGlobals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** Home: create tiles, the scan entry, the VPN connect button and the slide menu. */
class MainActivity : BaseActivity(), View.OnClickListener {

    /** A home tile: one create kind, opened in CreateActivity. */
    enum class TypeItem(val type: String, @StringRes val title: Int, @DrawableRes val icon: Int) {
        /**
         * Entry order is grid order, because the adapter indexes values() by position: position 0
         * is TEXT and position 7 is CELLPHONE.
         */
        TEXT(ContentCategory.TEXT, R.string.type_text, R.mipmap.card_text),
        WEBSITE(ContentCategory.WEBSITE, R.string.type_website, R.mipmap.card_website),
        WIFI(ContentCategory.WIFI, R.string.type_wifi, R.mipmap.card_wifi),
        CONTACT(ContentCategory.CONTACT, R.string.type_contact, R.mipmap.card_contact),
        EMAIL(ContentCategory.EMAIL, R.string.type_email, R.mipmap.card_email),
        SMS(ContentCategory.SMS, R.string.type_sms, R.mipmap.card_messages),
        PRODUCT(ContentCategory.PRODUCT, R.string.type_product, R.mipmap.card_products),
        CELLPHONE(ContentCategory.CELLPHONE, R.string.type_cellphone, R.mipmap.card_cellphone)
    }

    companion object {
        /**
         * This flag is process-wide; onResume reads and clears it.
         */
        var pendingReturnAd = false
    }

    override fun getLayoutId() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val onItem = ShowInterstitialAction(this)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            // With three columns, the eight tiles fill rows of 3, 3 and 2.
            layoutManager = GridLayoutManager(context, 3)
            adapter = TypeAdapter(onItem)
        }
        // All five views share onClick, so each id must exist in activity_main, or findViewById
        // returns null and the call throws.
        for (id in intArrayOf(R.id.btn_connect, R.id.btn_scan, R.id.img_menu, R.id.item_settings, R.id.item_language)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // The initial UI comes from the stored APP state; showState writes the same value back.
        showState(APP.serviceState)
    }

    override fun onResume() {
        super.onResume()
        if (pendingReturnAd) {
            // The flag is cleared before the request, so a later resume does not request again
            // unless the flag is set anew.
            pendingReturnAd = false
            // The empty follow-up means nothing runs after this ad.
            AdManager().requestAd(APP.getAppContext(), AdPlacement.MAIN_RETURN, ShowAdListener {}, true)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_connect -> onConnectClick()
            R.id.btn_scan -> startActivity(Intent(this, ScanActivity::class.java))
            // The drawer opens from the start edge.
            R.id.img_menu -> findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START)
            R.id.item_settings -> startActivity(Intent(this, SettingsActivity::class.java))
            R.id.item_language -> startActivity(Intent(this, LanguageActivity::class.java))
        }
    }

    fun openType(item: TypeItem) {
        // CreateActivity receives the kind under "type"; for example, WIFI sends "wifi".
        startActivity(Intent(this, CreateActivity::class.java).putExtra("type", item.type))
    }

    fun setConnectStateDefault(state: BaseService.State) {
        // runOnUiThread runs the update at once on the UI thread and posts it from any other
        // thread.
        runOnUiThread { showState(state) }
    }

    private fun onConnectClick() {
        when (APP.serviceState) {
            // Only Idle or Stopped start a connection. Taps during Connecting or Stopping fall
            // into the empty else branch.
            BaseService.State.Idle, BaseService.State.Stopped -> {
                showState(BaseService.State.Connecting)
                // The coroutine is not tied to the activity's lifecycle. It runs on the main
                // thread, so the UI calls inside it run there.
                GlobalScope.launch(Dispatchers.Main) {
                    // The coroutine suspends until the loader resumes the continuation with a
                    // server or with null.
                    val entity = suspendCancellableCoroutine<ServerEntity?> { ServerEntityLoader(this@MainActivity, it).load() }
                    if (entity != null) {
                        // The entity is stored before the service starts, and onServiceState later
                        // puts it into the result intent.
                        APP.serverEntity = entity
                        AppGlobals.startService(::onServiceState)
                    }
                }
            }
            // Stopping reports its progress through the same onServiceState callback.
            BaseService.State.Connected -> AppGlobals.stopService(::onServiceState)
            else -> {}
        }
    }

    private fun onServiceState(state: BaseService.State) {
        // After the activity is destroyed, state callbacks are ignored.
        if (destroyed) return
        showState(state)
        // Only the end states open the result page; Connecting and Stopping only redraw.
        if (state == BaseService.State.Connected || state == BaseService.State.Stopped) {
            // The outcome is captured now, so the result page gets this callback's state.
            val connected = state == BaseService.State.Connected
            // The result screen opens after the ad is dismissed or fails. It also opens at once
            // when the ad is not a full-screen type or the activity is destroyed.
            AdManager().requestAd(APP.getAppContext(), AdPlacement.CONNECT_INTERS, ShowAdListener {
                startActivity(Intent(this, SafeResultActivity::class.java)
                    .putExtra("isConnect", connected).putExtra("entity", APP.serverEntity))
            }, true)
        }
    }

    private fun showState(state: BaseService.State) {
        APP.serviceState = state
        // Busy covers the two in-between states: img_doing is shown and the button rotates. Any
        // other state hides img_doing and clears its animation.
        val busy = state == BaseService.State.Connecting || state == BaseService.State.Stopping
        findViewById<View>(R.id.img_doing).visibility = if (busy) View.VISIBLE else View.INVISIBLE
        if (busy) findViewById<ConnectButton>(R.id.btn_connect).startRotation()
        else findViewById<View>(R.id.img_doing).clearAnimation()
        findViewById<View>(R.id.img_connected).visibility =
            if (state == BaseService.State.Connected) View.VISIBLE else View.INVISIBLE
        // The state's ordinal indexes connect_states, so the array must list a label for each
        // State in enum order. For example, ordinal 2 picks the third string.
        findViewById<TextView>(R.id.tv_state).text = resources.getStringArray(R.array.connect_states)[state.ordinal]
    }

    /** Shows a loaded full-screen ad, then runs [then] when it closes or when there is none. */
    private inner class ShowAdListener(private val then: () -> Unit) : AdListener {
        override fun onLoaded(ad: BaseAd, fromCache: Boolean) {
            // showOver returns false for ads that are not full-screen, so then runs at once in
            // that case, and also once the activity is destroyed.
            if (destroyed || !ad.showOver(this@MainActivity)) then()
        }

        override fun onError(error: String) = then()
        /**
         * Dismissal and error both lead to then, so it runs once the ad is gone.
         */
        override fun onDismissed() = then()
        override fun onShow() {}
        override fun onClick() {}
    }

    private class TypeAdapter(private val onItem: (TypeItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * This is the number of TypeItem entries, eight.
         */
        override fun getItemCount() = TypeItem.values().size

        /**
         * A plain holder is enough, because each bind looks up its views again.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_type_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = TypeItem.values()[position]
            holder.itemView.findViewById<ImageView>(R.id.img).setImageResource(item.icon)
            holder.itemView.findViewById<TextView>(R.id.title).setText(item.title)
            // The listener is reset on every bind, so a recycled view reports the item it now
            // shows.
            holder.itemView.setOnClickListener { onItem(item) }
        }
    }
}
