package com.app.tgtg.activities.locationpicker

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import app.locationpicker.OverlayUpdateListener

/**
 * Dims the picker's map outside the chosen radius: a translucent layer with a clear circle in the
 * middle whose size follows [progress] (0 = no circle, 1 = the full circle). [setRadius] shows the
 * circle for a new radius (metres) with a short grow animation, [reset] restarts it, [hide] takes
 * it away.
 */
class LocationPickerOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var progress = 0f
    var dirty = true
    var changingDistance = false

    /** The radius shown, in metres; 0 when hidden. */
    var radius = 0.0
        private set

    private val shade = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(90, 0, 0, 0) }
    private val hole = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setRadius(radius: Double) {
        this.radius = radius
        changingDistance = false
        visibility = VISIBLE
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 250L
        animator.addUpdateListener(OverlayUpdateListener(this, animator))
        animator.start()
    }

    fun reset() {
        progress = 0f
        dirty = true
        visibility = VISIBLE
        invalidate()
    }

    fun hide() {
        radius = 0.0
        progress = 0f
        visibility = GONE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        dirty = false
        if (radius <= 0.0) return
        val width = (width - paddingLeft - paddingRight).toFloat()
        val height = (height - paddingTop - paddingBottom).toFloat()
        canvas.drawRect(0f, 0f, getWidth().toFloat(), getHeight().toFloat(), shade)
        val circle = minOf(width, height) * 0.45f * progress
        canvas.drawCircle(paddingLeft + width / 2, paddingTop + height / 2, circle, hole)
    }
}
