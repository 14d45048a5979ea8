package map.model

import com.app.tgtg.model.remote.item.LatLngInfo

/** A map area given by its south-west and north-east corners. */
data class LatLngBoundsInfo(
    val southwest: LatLngInfo,
    val northeast: LatLngInfo,
)
