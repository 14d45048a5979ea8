/*
 * Renders item markers for a cluster manager, colouring each marker by availability when
 * showAvailability is set and choosing clusters from the zoom that zoomProvider reports at render
 * time. At construction it builds three lists of scaled frames (gray, yellow, green), which
 * animateMarker plays on the selected item's marker through a ValueAnimator and
 * MarkerAnimationUpdateListener. The animator field is shared by animateMarker, cancelAnimation
 * and clearMarkers.
 */
package app.map2

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import cluster.ClusterItemImpl
import cluster.MapItem

import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

import java.util.ArrayList
import java.util.HashMap

import logging.AppLogger

import util.dpToPx
import util.isItemAvailable

class ItemClusterRenderer(
    private val context: Context,
    map: GoogleMap,
    private val clusterManager: ClusterManager<ClusterItem>,
    private val showAvailability: Boolean,
    private val zoomProvider: () -> Float
) : DefaultClusterRenderer<ClusterItem>(context, map, clusterManager), AnimatedClusterRenderer {

    /**
     * Holds the latest marker for each rendered item; filled only by onClusterItemRendered and
     * emptied by clearMarkers.
     */
    val markerSet = HashMap<ClusterItem, Marker>()
    /**
     * Icons at the drawables' intrinsic size, used for unselected markers when availability is
     * shown.
     */
    private val plentyIcon: BitmapDescriptor = toBitmapDescriptor(
        ContextCompat.getDrawable(context, R.drawable.green_item_circle)
    )
    private val fewIcon: BitmapDescriptor = toBitmapDescriptor(
        ContextCompat.getDrawable(context, R.drawable.yellow_item_circle)
    )
    private val soldOutIcon: BitmapDescriptor = toBitmapDescriptor(
        ContextCompat.getDrawable(context, R.drawable.gray_item_circle)
    )
    /**
     * The last started frame animation, or null when none is held.
     */
    var animator: ValueAnimator? = null
    /**
     * One frame list per colour, each ordered from smallest to largest scale.
     */
    val defaultFrames = ArrayList<BitmapDescriptor>()
    val fewFrames = ArrayList<BitmapDescriptor>()
    val manyFrames = ArrayList<BitmapDescriptor>()

    init {
        val defaultDrawable = context.resources.getDrawable(R.drawable.gray_item_circle, null as Resources.Theme?)
        // Sources are drawn at 28 dp, and frames run from 19 dp up to 19 × 1.5 = 28.5 dp, so the
        // largest frame is about the source size.
        val defaultBitmap = defaultDrawable.drawableToBitmap(dpToPx(28))

        val yellowDrawable = context.resources.getDrawable(R.drawable.yellow_item_circle, null as Resources.Theme?)
        val yellowBitmap = yellowDrawable.drawableToBitmap(dpToPx(28))

        val greenDrawable = context.resources.getDrawable(R.drawable.green_item_circle, null as Resources.Theme?)
        val greenBitmap = greenDrawable.drawableToBitmap(dpToPx(28))

        // Animation frames scaled from 1.0 up to 1.5 in steps of 0.05
        val scales = generateSequence(1f, ZoomStepIncrement()).takeWhile(ZoomThresholdPredicate())
        val baseSize = dpToPx(19)
        for (scale in scales) {
            // Truncates to whole pixels: a 57 px base at scale 1.05 gives 59.85, so 59 px.
            // Filtering is off, so scaling takes the nearest pixels.
            val size = (baseSize * scale).toInt()
            defaultFrames.add(
                BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(defaultBitmap, size, size, false))
            )
            fewFrames.add(
                BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(yellowBitmap, size, size, false))
            )
            manyFrames.add(
                BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(greenBitmap, size, size, false))
            )
        }
    }

    override fun clearMarkers() {
        // A failed removal is logged and skipped, so the remaining markers are still removed.
        markerSet.values.forEach { marker ->
            runCatching { marker.remove() }
                .onFailure { AppLogger.log("Exception Ignored: $it") }
        }
        markerSet.clear()
        animator?.cancel()
        animator = null
    }

    override fun animateMarker(
        selectedItem: MapItem?,
        selectedCircleType: String,
        onAnimationUpdate: () -> Unit
    ) {
        // The earlier animation is always stopped, so a null selection only ends it.
        cancelAnimation()
        val item = selectedItem ?: return
        val icons = when (selectedCircleType) {
            "few"  -> fewFrames
            "many" -> manyFrames
            else   -> defaultFrames
        }
        // Null when no item wraps the selection; the listener then finds no marker and skips every
        // frame.
        val clusterItem = clusterManager.algorithm.items.firstOrNull { (it as ClusterItemImpl).item == item }
        try {
            // The animated values 0 to size − 1 are frame indices, stepped linearly over 250 ms.
            animator = ValueAnimator.ofInt(0, icons.size - 1).apply {
                duration = 250
                interpolator = LinearInterpolator()
                addUpdateListener(MarkerAnimationUpdateListener(this@ItemClusterRenderer, clusterItem, icons, onAnimationUpdate))
                start()
            }
        } catch (e: Exception) {
            Log.d("BrowseMap", "AnimateMarker Exception: " + e.stackTrace + " ")
        }
    }

    override fun cancelAnimation() {
        // cancel stops a running animation at its current frame. reverse then plays it from the
        // end back to index 0, so the marker steps down to its smallest frame. The field is
        // cleared while that reversed run continues.
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        animator?.reverse()
        animator = null
    }

    override fun getColor(clusterSize: Int): Int {
        return ContextCompat.getColor(context, R.color.brand_green_dark)
    }

    override fun shouldRenderAsCluster(cluster: Cluster<ClusterItem>): Boolean {
        // Above zoom 17 only groups of more than 100 cluster, otherwise groups of more than 6; for
        // example, 50 items are separate pins at zoom 18 but one cluster at zoom 15.
        return if (zoomProvider() > 17) {
            cluster.size > 100
        } else {
            cluster.size > 6
        }
    }

    override fun onBeforeClusterItemRendered(item: ClusterItem, options: MarkerOptions) {
        if (!showAvailability) return
        val placeItem = (item as ClusterItemImpl).item as? Item
        // Items that are not Item, or that are unavailable, are gray. Available items with 5 or
        // more are green at zIndex 2, with 1 to 4 yellow at zIndex 1, and with 0 or null gray; for
        // example, 3 gives yellow, drawn above gray.
        if (placeItem == null || !isItemAvailable(placeItem)) {
            options.icon(soldOutIcon)
        } else if ((placeItem.itemsAvailable ?: 0) >= 5) {
            options.icon(plentyIcon)
            options.zIndex(2f)
        } else if ((placeItem.itemsAvailable ?: 0) in 1..4) {
            options.icon(fewIcon)
            options.zIndex(1f)
        } else {
            options.icon(soldOutIcon)
        }
    }

    override fun onClusterItemRendered(
        clusterItem: ClusterItem,
        marker: Marker
    ) {
        // The latest marker rendered for an item replaces any earlier one.
        markerSet[clusterItem] = marker
    }

    companion object {
        /**
         * Stretches the drawable to fill a square of the given pixel size.
         */
        private fun Drawable.drawableToBitmap(size: Int): Bitmap {
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
            return bitmap
        }

        /**
         * A null drawable throws at the non-null assertion.
         */
        private fun toBitmapDescriptor(drawable: Drawable?): BitmapDescriptor {
            val bitmap = Bitmap.createBitmap(
                drawable?.intrinsicWidth!!,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }
}
