package map.model

import com.app.tgtg.model.remote.item.LatLngInfo

/**
 * Where the map's camera should go: a point ([latLng]), or, with [bounds] and the view's
 * [width]/[height], an area to fit; [zoom] for the point.
 */
data class CameraUpdateParams(
    val latLng: LatLngInfo?,
    val bounds: LatLngBoundsInfo?,
    val width: Int?,
    val height: Int?,
    val zoom: Int?,
)
