/*
 * Overlay menu in which a panel (pad_settings) slides up from below while the backdrop
 * (bg_settings) fades to translucent black, and the reverse hides it. After inflation it shows
 * itself once the panel has been measured. Taps on the cancel button or the backdrop start a hide.
 * Any other view that uses this layout as its click listener is forwarded to clickListener.
 * AnimatorHandler sets the layout VISIBLE when a show starts and GONE when a hide ends, and
 * hideIfVisible relies on that visibility.
 */
package com.free.qrcode.barcode.scanner.base.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.free.qrcode.scanner.R

class MenuLayout : FrameLayout, View.OnClickListener {

    private var clickListener: OnClickListener? = null
    private var animatorSet: AnimatorSet? = null
    private var expanded: Boolean = false
    val isExpanded get() = expanded

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Starts INVISIBLE so the panel is not seen at rest before the slide-in begins.
        visibility = INVISIBLE
    }

    fun animateMenu(show: Boolean, callback: (() -> Unit)?) {
        if (show) {
            visibility = INVISIBLE
        }
        // The panel's measured height is the offscreen offset. For example, a 600px panel moves
        // from translationY 600 to 0 when shown and from 0 to 600 when hidden, so the panel must
        // already be measured.
        val menuHeight = findViewById<ConstraintLayout>(R.id.pad_settings).measuredHeight.toFloat()
        val menuAnimator = ObjectAnimator.ofFloat(
            findViewById<ConstraintLayout>(R.id.pad_settings), "translationY",
            if (show) menuHeight else 0f,
            if (show) 0f else menuHeight
        )
        // ArgbEvaluator interpolates each channel separately, so the backdrop fades from fully
        // transparent to about 40% opaque black instead of stepping through the packed int values.
        val colorAnimator = ValueAnimator.ofInt(
            if (show) Color.parseColor("#00000000") else Color.parseColor("#66000000"),
            if (show) Color.parseColor("#66000000") else Color.parseColor("#00000000")
        ).apply {
            setEvaluator(ArgbEvaluator())
            addUpdateListener { animation ->
                findViewById<View>(R.id.bg_settings).setBackgroundColor(animation.animatedValue as Int)
            }
        }
        animatorSet = AnimatorSet().apply {
            // A show, or a hide without a callback, takes 400 ms. A hide with a callback takes 250
            // ms, so that callback fires after 250 ms.
            duration = if (show || callback == null) {
                400
            } else {
                250
            }
            interpolator = DecelerateInterpolator(1.2f)
            play(menuAnimator).with(colorAnimator)
            addListener(AnimatorHandler(show, this@MenuLayout, callback))
        }
        animatorSet?.start()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)
        findViewById<View>(R.id.bg_settings).setOnClickListener(this)
        // Posting to the panel defers the first show until after layout, so measuredHeight is
        // non-zero when animateMenu reads it.
        findViewById<ConstraintLayout>(R.id.pad_settings).post {
            this.visibility = VISIBLE
            this.expanded = true
            this.animateMenu(true, null)
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_cancel || v?.id == R.id.bg_settings) {
            // Ignores taps while a show or hide is running, so animator sets never overlap from
            // these taps.
            if (animatorSet?.isRunning != true) {
                hideIfVisible()
            }
        } else {
            clickListener?.onClick(v)
        }
    }

    /**
     * Set the new click listener object.
     *
     * @param l the click listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        // Does not call super, so the layout itself gets no click handling and the listener is
        // used only by onClick's forwarding branch.
        clickListener = l
    }

    private class AnimatorHandler(
        private val show: Boolean,
        private val layout: MenuLayout,
        private val callback: (() -> Unit)?
    ) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
            if (show) {
                layout.visibility = VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            // Ending a hide at GONE makes later hideIfVisible calls return false without
            // animating.
            if (!show) {
                layout.visibility = GONE
            }
            callback?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Hides the menu if shown. Invokes the [callback] when the hide animation ends.
     *
     * @return `true` if the menu is hiding as a result of calling this method, `false` otherwise.
     */
    fun hideIfVisible(callback: (() -> Unit)? = null): Boolean {
        var success = false
        // True only from the start of a show until the end of a hide, because AnimatorHandler sets
        // the visibility at those points.
        if (visibility == SHOWN) {
            success = true
            animateMenu(false, callback)
        }
        return success
    }

    companion object {
        /**
         * The menu is set to [View.VISIBLE].
         */
        private const val SHOWN = View.VISIBLE
    }
}
