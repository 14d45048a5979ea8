/*
 * Shows cluster items on a location-pick map. All items share a single pin icon, which is loaded
 * once at construction. Clusters use a fixed brand colour, and whether a group clusters depends on
 * the zoom read from zoomProvider each time.
 */
package app.map2

import android.content.Context

import androidx.core.content.ContextCompat

import com.app.tgtg.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

import maputil.drawableToBitmapDescriptor

/**
 * Renderer for picking a location: every item uses the same pin icon; at zoom >= 13
 * clusters only form above 10000 items, below that above 6 items.
 */
class LocationPickRenderer(
    private val context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<ClusterItem>,
    private val zoomProvider: () -> Float
) : DefaultClusterRenderer<ClusterItem>(context, map, clusterManager), MainView {

    private val locationIcon = context.resources.getDrawable(
        R.drawable.loc_pick_icon,
        null as android.content.res.Resources.Theme?
    ).drawableToBitmapDescriptor()

    override fun getColor(clusterSize: Int): Int {
        return ContextCompat.getColor(context, R.color.brand_green_medium)
    }

    override fun shouldRenderAsCluster(cluster: Cluster<ClusterItem>): Boolean {
        // The test is inclusive at 13, so 500 items appear as separate pins at zoom 13 or 14. At
        // zoom 12 they form one cluster.
        return if (zoomProvider() >= 13f) {
            cluster.size > 10000
        } else {
            cluster.size > 6
        }
    }

    override fun onBeforeClusterItemRendered(item: ClusterItem, options: MarkerOptions) {
        options.icon(locationIcon)
    }
}
