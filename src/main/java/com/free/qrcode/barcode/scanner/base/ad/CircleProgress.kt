/*
 * Draws a closed ring with a stroke. The oval is computed only after layout has given the view a
 * size, and until then onDraw draws nothing.
 */
package com.free.qrcode.barcode.scanner.base.ad

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import util.GlobalLayoutCallback as LayoutListener
import util.dp2px

class CircleProgress : View {

    /**
     * Stays null until the first global layout pass, so onDraw never draws against a zero-size
     * view.
     */
    private var rect: RectF? = null
    private var paint: Paint = Paint()

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.apply {
            isAntiAlias = true
            strokeWidth = context.dp2px(2f).toFloat()
            color = Color.parseColor("#FFC107")
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this) {
            // Each edge is inset by the stroke width so the stroke, which is centred on the oval's
            // outline, is not clipped. For example, a 4px stroke on a 100px view gives an oval
            // from 4 to 96.
            rect = RectF(
                paint.strokeWidth + 0,
                paint.strokeWidth + 0,
                width - paint.strokeWidth,
                height - paint.strokeWidth
            )
        })
    }
    constructor(context: Context, attrs: AttributeSet?, def: Int) : super(context, attrs)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Starts at -90 degrees (12 o'clock) and sweeps all 360 degrees.
        rect?.let { canvas?.drawArc(it, -90f, 360f, false, paint) }
    }
}
