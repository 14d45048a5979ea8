package app.map2

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager

/**
 * Creates cluster renderers with shared map/clusterManager/context.
 */
class ClusterRendererFactory(
    private val context: Context,
    private val map: GoogleMap,
    private val clusterManager: ClusterManager<ClusterItem>
) {

    /**
     * Renderer for the main Browse Map (item markers).
     * @param showAvailability if true, markers show availability colors.
     * @param zoomProvider current camera zoom at render time (used for cluster threshold logic).
     */
    fun createRenderer(
        showAvailability: Boolean,
        zoomProvider: () -> Float
    ): ItemClusterRenderer =
        ItemClusterRenderer(
            context = context,
            map = map,
            clusterManager = clusterManager,
            showAvailability = showAvailability,
            zoomProvider = zoomProvider
        )

    /**
     * Renderer for picking a location (single pin icon).
     */
    fun createLocationPickRenderer(zoomProvider: () -> Float): LocationPickRenderer =
        LocationPickRenderer(
            context = context,
            map = map,
            clusterManager = clusterManager,
            zoomProvider = zoomProvider
        )
}
