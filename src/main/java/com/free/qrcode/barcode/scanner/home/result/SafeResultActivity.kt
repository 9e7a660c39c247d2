/*
 * Shows the result of a connection attempt. onCreate reads the "isConnect" flag and a ServerEntity
 * from the launching intent. From them it sets the status icon, the text and its color, the flag
 * image and the location line, and it requests a native ad for the connect placement. The back
 * button closes the screen. Both scan controls open ScanActivity and then close this screen.
 */
package com.free.qrcode.barcode.scanner.home.result

import app.ads.AdManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.base.helper.ServerEntity
import com.free.qrcode.barcode.scanner.home.scan.ScanActivity
import com.free.qrcode.scanner.R
import base.BaseActivity
import app.result.SafeResultAdListener

class SafeResultActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_safe_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the "isConnect" extra is missing, it defaults to false, so the disconnected state is
        // shown.
        if (intent.getBooleanExtra("isConnect", false)) {
            findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.ic_connected)
            findViewById<TextView>(R.id.tv_tip).text = getString(R.string.connected)
            findViewById<TextView>(R.id.tv_tip).setTextColor(Color.parseColor("#32B16C"))
        } else {
            findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.ic_disconnected)
            findViewById<TextView>(R.id.tv_tip).text = getString(R.string.disconnected)
            findViewById<TextView>(R.id.tv_tip).setTextColor(Color.parseColor("#E66045"))
        }
        // The entity may be absent. Null-safe access keeps the screen working. The flag lookup
        // turns a null country into "", which falls through to the default flag, as does any
        // country other than the two named ones.
        val serverData = intent.getParcelableExtra<ServerEntity>("entity")
        findViewById<ImageView>(R.id.img_flag).setImageResource(
            when (serverData?.countryName ?: "") {
                "Germany" -> R.mipmap.ic_de
                "Australia" -> R.mipmap.ic_au
                else -> R.mipmap.ic_us
            }
        )
        // With no entity, this line reads "null - null", because string templates print null
        // values as the text null.
        findViewById<TextView>(R.id.tv_location).text = "${serverData?.countryName} - ${serverData?.city}"
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_scan).setOnClickListener(this)
        findViewById<Button>(R.id.btn_scan).setOnClickListener(this)
        AdManager().requestAd(APP.getAppContext(), AdPlacement.CONNECT_NATIVE, SafeResultAdListener(this), false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            // startActivity returns Unit, so also runs finish right after the launch, and this
            // screen is not left on the back stack under the scanner.
            R.id.img_scan, R.id.btn_scan -> startActivity(Intent(this, ScanActivity::class.java)).also {
                finish()
            }
        }
    }
}
