/*
 * Draws a dashed circle at the centre of a map view and keeps a search radius in step with the
 * visible map area. updateRadius uses the MapController passed to setMap to measure the ground
 * distance of one screen pixel at the centre. It scales the half-diagonal by that distance and
 * clamps the result between minDistance and maxDistance. Only a clamp at the top shows the view
 * and sizes the circle. dispatchDraw paints the circle through an offscreen bitmap while the
 * public visible flag is set, and currentRadius reads radius back in kilometres.
 */
package com.app.tgtg.activities.main.fragments.browse.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.location.Location
import android.util.AttributeSet
import android.view.View
import utils.ViewHelpers
import colors.ColorResolver
import com.app.tgtg.R
import formatting.PriceFormatter
import kotlin.math.pow
import map.view.MapController
import utils.ViewUtils

class BrowseMapOverlay(context: Context, attrs: AttributeSet?): View(context, attrs, 0) {

    private val circlePaint: Paint
    private val bitmapPaint = Paint()
    private var overlayBitmap: Bitmap? = null
    private var overlayCanvas: Canvas? = null
    private var map: MapController? = null
    /**
     * Search radius in miles under imperial units and in kilometres otherwise, as updateRadius
     * writes it; setRadius overwrites it until the next updateRadius call.
     */
    private var radius = 10000.0
    /**
     * Circle radius in pixels used by dispatchDraw; only the maxDistance branch of updateRadius
     * writes it.
     */
    private var circleRadius: Double = 0.0
    /**
     * Gates drawing in dispatchDraw and is separate from the View visibility that updateRadius
     * switches.
     */
    var visible = false

    private val isImperial = PriceFormatter.isImperial()
    /**
     * Upper bound in metres: 30 km for metric, or 20 miles passed through ViewHelpers.milesToKm
     * for imperial.
     */
    private val maxDistance: Double
        get() = 1000 * (if (PriceFormatter.isImperial()) ViewHelpers.milesToKm(20.0) else 30.0)

    private val minDistance: Double
        get() = 1000 * (if (PriceFormatter.isImperial()) ViewHelpers.milesToKm(1.0) else 1.0)

    fun setRadius(radius: Double) {
        this.radius = radius
    }

    init {
        // Dash pattern of 8 dp drawn followed by an 8 dp gap.
        val intervals = floatArrayOf(ViewUtils.dpToPx(8).toFloat(), ViewUtils.dpToPx(8).toFloat())
        circlePaint = Paint().apply {
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(intervals, 0f)
            color = ColorResolver.resolveColor(context, R.color.brand_green_dark)
            strokeWidth = ViewUtils.dpToPx(3).toFloat()
        }
    }

    /**
     * Does nothing until setMap has been called.
     */
    fun updateRadius() {
        map?.let { map ->
            map.getZoom()

            val middleLatLng = map.toLatLng(Point(width / 2, height / 2))
            val radiusLatLng = map.toLatLng(Point(width / 2, height / 2 + 10))

            val middle = Location("Middle point")
            middle.latitude = middleLatLng.latitude
            middle.longitude = middleLatLng.longitude

            val end = Location("Offset point")
            end.latitude = radiusLatLng.latitude
            end.longitude = radiusLatLng.longitude

            // Two screen points 10 px apart vertically give metres per pixel; for example, 50 m
            // apart gives 5 m/px.
            val metersPerPixel = (middle.distanceTo(end) / 10)

            // Half of the view diagonal, in whole pixels
            val diagonalPixels =
                Math.sqrt(((width / 2).toFloat().pow(2).toFloat() + (height / 2).toFloat().pow(2).toFloat()).toDouble()).toFloat().toInt()

            // With a 1080x1920 view the half-diagonal is sqrt(540² + 960²) ≈ 1101 px, so 5 m/px
            // gives about 5505 m, which falls in the middle branch and gives a metric radius of
            // 5.505.
            val radiusInMeter = diagonalPixels * metersPerPixel

            // Only when the view reaches past maxDistance is the dashed circle shown, sized to
            // maxDistance in pixels. In the min branch the circle is hidden and circleRadius keeps
            // its previous value.
            if (radiusInMeter > maxDistance) {
                // At 30 m/px, 1101 px covers 33030 m, which exceeds 30000, so the circle is 30000
                // / 30 = 1000 px and the radius becomes 30.
                circleRadius = (this.maxDistance / metersPerPixel)
                // Metres are divided by 1609 per mile or 1000 per kilometre, matching the unit
                // that currentRadius converts back.
                radius = (this.maxDistance / if (isImperial) 1609 else 1000)
                visibility = VISIBLE
                invalidate()
            } else if (radiusInMeter < minDistance) {
                this.radius = (this.minDistance / if (isImperial) 1609 else 1000)
                visibility = INVISIBLE
            } else {
                radius = (radiusInMeter.toDouble() / if (isImperial) 1609 else 1000)
                visibility = INVISIBLE
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        if (!visible) {
            overlayBitmap = null
        } else {
            // The bitmap is recreated only on the first draw or after a size change; otherwise it
            // is reused.
            if (overlayBitmap == null || overlayBitmap!!.width != width || overlayBitmap!!.height != height) {
                overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                overlayCanvas = Canvas(overlayBitmap!!)
            }
            // Clears the previous frame's circle before redrawing into the reused bitmap.
            overlayCanvas?.drawColor(0, PorterDuff.Mode.CLEAR)
            overlayCanvas?.drawCircle(width / 2f, height / 2f, circleRadius.toFloat(), circlePaint)
            canvas.drawBitmap(overlayBitmap!!, 0f, 0f, bitmapPaint)
        }
    }

    val currentRadius: Double
        get() =
            if (isImperial) ViewHelpers.milesToKm(radius) else radius

    fun setMap(map: MapController) {
        this.map = map
    }
}
