package cluster

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/** An item as a marker of the clustered map: at its store's location, titled with the store. */
class ClusterItemImpl(val item: MapItem) : ClusterItem {
    override fun getPosition(): LatLng {
        val at = item.store.storeLocation?.latLngInfo
        return LatLng(at?.latitude ?: 0.0, at?.longitude ?: 0.0)
    }

    override fun getTitle(): String? = item.store.storeNameAndBranch

    override fun getSnippet(): String? = item.displayName

    override fun getZIndex(): Float? = null
}
