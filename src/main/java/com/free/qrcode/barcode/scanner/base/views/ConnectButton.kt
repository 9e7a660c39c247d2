/*
 * A composite button that inflates its own layout of stacked images for the background, normal,
 * in-progress and connected looks, and can spin the in-progress image continuously. The image
 * references are looked up right after inflation in the attribute-set constructor, which the
 * three-argument constructor delegates to. startRotation depends on them having been set there.
 */
package com.free.qrcode.barcode.scanner.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.free.qrcode.scanner.R
import com.github.shadowsocks.bg.BaseService

class ConnectButton : RelativeLayout {

    private var state = BaseService.State.Idle
    private lateinit var imgBg: ImageView
    private lateinit var imgNormal: ImageView
    private lateinit var imgDoing: ImageView
    private lateinit var imgConnected: ImageView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.layout_connect_button, this)
        imgBg = findViewById(R.id.img_bg)
        imgNormal = findViewById(R.id.img_normal)
        imgDoing = findViewById(R.id.img_doing)
        imgConnected = findViewById(R.id.img_connected)
    }

    constructor(context: Context, attrs: AttributeSet, def: Int) : this(context, attrs)

    fun startRotation() {
        // Pivots at half the image's own width and height, so the image spins about its centre.
        // Linear interpolation, a 1000 ms duration and INFINITE repeats give a steady one turn per
        // second until the animation is cleared.
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        animation.run {
            interpolator = LinearInterpolator()
            duration = 1000L
            repeatCount = Animation.INFINITE
        }
        imgDoing.startAnimation(animation)
    }
}
