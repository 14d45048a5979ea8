/*
 * On each animator frame, looks up the item's current marker from the renderer and sets the icon
 * at the animated index. It then shows the info window and calls onAnimationUpdate. A missing
 * marker skips the frame, and exceptions are only logged.
 */
package app.map2

import android.animation.ValueAnimator
import android.util.Log

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.maps.android.clustering.ClusterItem

import java.util.ArrayList

class MarkerAnimationUpdateListener(
    private val renderer: ItemClusterRenderer,
    private val clusterItem: ClusterItem?,
    private val icons: ArrayList<BitmapDescriptor>,
    private val onAnimationUpdate: () -> Unit
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animationState: ValueAnimator) {
        try {
            val marker = renderer.getMarker(clusterItem) ?: return
            val frameIndex = animationState.animatedValue as Int
            val icon = icons[frameIndex]
            marker.setIcon(icon)
            marker.showInfoWindow()
            onAnimationUpdate.invoke()
        } catch (e: Exception) {
            Log.d("BrowseMap", "getMarker Exception: " + e.stackTrace + " ")
        }
    }
}
