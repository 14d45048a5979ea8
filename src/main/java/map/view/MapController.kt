/*
 * Declares what map screens can ask of a map implementation: camera moves and animations, zoom,
 * markers, circles, routes, traffic, the my-location layer and a loading indicator. Callers get an
 * instance from MapLifecycle.getMapAsync2.
 */
package map.view

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.location.Location
import com.app.tgtg.model.remote.item.LatLngInfo
import map.model.CameraUpdateParams
import map.model.LatLngBoundsInfo

/**
 * Main map controller, simplifies your interactions with the map
 * */
interface MapController {
    fun initialize(context: Context)
    fun clear()

    fun animateToLatLng(
        center: LatLng2,
        zoom: Float?,
        onFinish: () -> Unit,
        onCancel: () -> Unit
    )

    fun setOnMapLoadedCallback(callback: () -> Unit)
    fun getLastLocation(): Location?
    fun zoomIn()
    fun resetView()
    fun zoomOut()
    fun runWhenReady(action: () -> Unit)
    fun drawRoute(point: LatLng2, color: Int, polyline: ArrayList<LatLng2>, pickupPolyline: ArrayList<LatLng2>)
    fun stopAnimation()
    fun getCurrentCamera(): LatLngBoundsInfo
    fun setScrollEnabled(enabled: Boolean)
    fun removeCircle(circleId: String)
    /**
     * The defaults of 15f zoom and zero bottom padding live here, and Kotlin forbids overrides
     * from redeclaring them, so every implementation gets these values.
     */
    fun moveCamera(
        cameraUpdate: CameraUpdateParams,
        zoom: Float = 15f,
        paddingBottom: Int = 0
    )

    fun refreshMap()
    fun getCameraBounds(): LatLngBoundsInfo
    fun createBounds(width: Int, height: Int): LatLngBoundsInfo
    fun addStoreMarker(store: LatLngInfo, drawable: Drawable)
    fun updateMarkers()
    fun showLoading()
    fun hideLoading()

    /**
     * Unlike moveCamera and animateToLatLng, zoom here is an Int?, so callers with a Float zoom
     * level must convert it.
     */
    fun animateCameraWithPadding(
        cameraUpdate: LatLngBoundsInfo,
        rightPadding: Int?,
        zoom: Int?
    )

    fun getCenter(): LatLng2
    fun toLatLng(screenLocation: Point): LatLng2
    fun setOnCameraIdle(
        onCameraIdle: () -> Unit
    )

    fun enableMyLocation()

    /**
     * Returns a String, the same type removeCircle and zoomForCircle take as circleId.
     */
    fun addCircle(
        center: LatLng2,
        radiusInMeters: Double,
        color: Int
    ): String

    fun getZoom(): Float

    fun zoomForCircle(circleId: String): Float

    fun disableMyLocation()

    fun showTraffic()

}
