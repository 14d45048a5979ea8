/*
 * Map renderer contract adding selected-marker animation and marker clearing to MainView.
 */
package app.map2

import cluster.MapItem

interface AnimatedClusterRenderer : MainView {
    fun animateMarker(selectedItem: MapItem?, selectedCircleType: String, onAnimationUpdate: () -> Unit)
    fun cancelAnimation()
    fun clearMarkers()
}
