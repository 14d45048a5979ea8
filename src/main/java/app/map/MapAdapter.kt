/*
 * Implements MapController on top of one GoogleMap: camera moves and animations, conversion
 * between screen points and coordinates, UI setting toggles, a per-user saved viewport read from
 * preferences, and shapes drawn on the map. Shapes are tracked as state: circles are kept by id in
 * a map that removeCircle and zoomForCircle read, and only the newest route polygon is kept. The
 * zoom field caches the camera zoom so getZoom can answer off the main thread. The camera move
 * listener set in init keeps that cache fresh until runWhenReady replaces the listener. The custom
 * style is applied only when initialize is called.
 */
package app.map

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Looper

import com.app.tgtg.R
import com.app.tgtg.model.remote.item.LatLngInfo
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions

import java.io.ByteArrayOutputStream
import java.io.IOException

import kotlin.math.ln

import geo.LatLngConverter
import map.model.CameraUpdateParams
import map.model.LatLngBoundsInfo
import map.view.LatLng2
import map.view.MapController
import order.dao.UserManager
import preferences.AppPreferences

/**
 * Adapts a GoogleMap to MapController.
 */
class MapAdapter(private val map: GoogleMap) : MapController {

    /**
     * Keyed by the circle's id, which addCircle also returns. removeCircle removes
     * entries and zoomForCircle reads them.
     */
    private val circles = mutableMapOf<String, Circle>()
    /**
     * Last zoom read on the main thread, seeded in init. getZoom returns it unchanged when called
     * from any other thread.
     */
    private var zoom: Float
    /**
     * Holds only the newest route polygon. drawRoute removes the previous one before adding
     * the next.
     */
    private var polygon: Polygon? = null

    init {
        // Seeding here gives an off-thread getZoom a value even before the camera has moved.
        zoom = map.cameraPosition.zoom
        // runWhenReady registers its callback through this same listener.
        map.setOnCameraMoveListener { getZoom() }
    }

    /**
     * Only the location button setting changes; the my-location layer itself is not switched on
     * here.
     */
    override fun enableMyLocation() {
        val uiSettings = map.uiSettings
        uiSettings.isMyLocationButtonEnabled = true
    }

    override fun disableMyLocation() {
        val uiSettings = map.uiSettings
        uiSettings.isMyLocationButtonEnabled = false
    }

    override fun showTraffic() {
        map.isTrafficEnabled = true
    }

    override fun zoomIn() {
        map.animateCamera(CameraUpdateFactory.zoomIn())
    }

    override fun zoomOut() {
        map.animateCamera(CameraUpdateFactory.zoomOut())
    }

    override fun setScrollEnabled(enable: Boolean) {
        map.uiSettings.isScrollGesturesEnabled = enable
    }

    /**
     * Turns every gesture back on, including scrolling turned off by setScrollEnabled(false).
     */
    override fun resetView() {
        val uiSettings = map.uiSettings
        uiSettings.setAllGesturesEnabled(true)
    }

    override fun moveCamera(
        cameraUpdate: CameraUpdateParams,
        zoomLevel: Float,
        padding: Int
    ) {
        // A null latLng makes the whole call a no-op, even when bounds and sizes are set.
        cameraUpdate.latLng?.let {
            // This branch requires bounds, width and height to be non-null.
            val cameraUpdateResult = if (cameraUpdate.height != null) {
                val latLngBounds =
                    toLatLngBounds(cameraUpdate.bounds!!)
                val width = cameraUpdate.width!!
                val height = cameraUpdate.height!!
                // In this branch zoomLevel is unused and padding applies. In the other branch
                // padding is unused.
                CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, padding)
            } else {
                val latLng = LatLngConverter.toLatLng(it)
                CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel)
            }
            // moveCamera moves at once, while animateCameraWithPadding animates.
            map.moveCamera(cameraUpdateResult)
        }
    }

    override fun getLastLocation(): Location {
        // Only latitude and longitude are set, from the camera target, the same point getCenter returns.
        // Time, accuracy and altitude stay unset.
        val location = Location("")
        location.longitude = map.cameraPosition.target.longitude
        location.latitude = map.cameraPosition.target.latitude
        return location
    }

    override fun setOnMapLoadedCallback(onMapLoadedCallback: () -> Unit) {
        map.setOnMapLoadedCallback { onMapLoadedCallback() }
    }

    override fun clear() {
        map.clear()
    }

    /**
     * Projects the screen corners (0,0) and (width,height) to coordinates, and the builder sorts
     * them into southwest and northeast. With a north-up camera, start (10, 20) and end (9, 21)
     * give southwest (9, 20) and northeast (10, 21).
     */
    override fun createBounds(width: Int, height: Int): LatLngBoundsInfo {
        val start = toLatLng(Point(0, 0))
        val end = toLatLng(Point(width, height))
        val latLngBounds = LatLngBounds.Builder().
            include(LatLng(start.latitude, start.longitude)).
            include(LatLng(end.latitude, end.longitude)).
            build()
        return LatLngBoundsInfo(
            LatLngConverter.toLatLngInfo(latLngBounds.southwest),
            LatLngConverter.toLatLngInfo(latLngBounds.northeast)
        )
    }

    override fun animateToLatLng(
        latLng: LatLng2,
        zoomLevel: Float?,
        finishCallback: () -> Unit,
        cancelCallback: () -> Unit
    ) {
        // Only this branch passes zoomLevel. Without it, the camera gets the point alone. Both
        // callback classes forward identically.
        if (zoomLevel != null) {
            val latLng1 =
                LatLng(latLng.latitude, latLng.longitude)
            val cameraUpdateResult = CameraUpdateFactory.newLatLngZoom(latLng1, zoomLevel)
            // GoogleMap calls the callback's onFinish when the animation completes and onCancel
            // when it is interrupted, for example by stopAnimation or another camera change.
            map.animateCamera(cameraUpdateResult, CameraCallback(finishCallback, cancelCallback))
        } else {
            val latLng1 =
                LatLng(latLng.latitude, latLng.longitude)
            val cameraUpdateResult = CameraUpdateFactory.newLatLng(latLng1)
            map.animateCamera(cameraUpdateResult, CameraCancelCallback(finishCallback, cancelCallback))
        }
    }

    /**
     * Replaces the move listener set in init, so afterwards camera moves no longer refresh the
     * cached zoom. The callback runs on every camera move, not just once.
     */
    override fun runWhenReady(callback: () -> Unit) {
        map.setOnCameraMoveListener { callback() }
    }

    override fun getCurrentCamera(): LatLngBoundsInfo {
        val projection = map.projection
        // Each corner comes from its own visibleRegion read. The two reads are separate, not a
        // single snapshot.
        val visibleRegion = projection.visibleRegion
        val southwest = LatLngConverter.toLatLngInfo(visibleRegion.latLngBounds.southwest)
        val projection1 = map.projection
        val visibleRegion1 = projection1.visibleRegion
        val northeast = LatLngConverter.toLatLngInfo(visibleRegion1.latLngBounds.northeast)
        return LatLngBoundsInfo(
            southwest,
            northeast
        )
    }

    /**
     * Setting a new idle listener replaces any earlier one.
     */
    override fun setOnCameraIdle(listener: () -> Unit) {
        map.setOnCameraIdleListener { listener() }
    }

    override fun initialize(context: Context) {
        val stream = context.resources.openRawResource(R.raw.map_style)
        val mapStyleOptions = try {
            val output = ByteArrayOutputStream()
            // The stream is copied in 1024-byte chunks until read returns -1 at end of stream.
            val buffer = ByteArray(1024)
            try {
                while (true) {
                    val read = stream.read(buffer, 0, 1024)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
            } finally {
                // Closing runs even when reading fails. An error on close is ignored so that it
                // cannot replace the read error that is already propagating.
                try { stream.close() } catch (e: IOException) { }
                output.close()
            }
            MapStyleOptions(String(output.toByteArray(), Charsets.UTF_8))
        } catch (e: IOException) {
            // Any IOException from reading is rethrown as Resources.NotFoundException naming the
            // resource id, so setMapStyle is not reached.
            throw Resources.NotFoundException("Failed to read resource ${R.raw.map_style}: " + e.toString())
        }
        map.setMapStyle(mapStyleOptions)
    }

    override fun getCameraBounds(): LatLngBoundsInfo {
        // Each coordinate is stored as the raw bits of a double inside a Long, under a key
        // prefixed by the user id. A missing key defaults to the bits of 0.0, so it reads back as
        // 0.0.
        val userId = UserManager.instance.currentUser().userId
        val southEast = LatLngInfo(
            Double.fromBits(AppPreferences.usersettings.getLong("${userId}_browseMapNorthEastLat", 0.0.toBits())),
            Double.fromBits(AppPreferences.usersettings.getLong("${userId}_browseMapNorthEastLng", 0.0.toBits()))
        )
        val northWest = LatLngInfo(
            Double.fromBits(AppPreferences.usersettings.getLong("${userId}_browseMapSouthWestLat", 0.0.toBits())),
            Double.fromBits(AppPreferences.usersettings.getLong("${userId}_browseMapSouthWestLng", 0.0.toBits()))
        )
        // The builder orders the two points into southwest and northeast, so the result does not
        // depend on which key pair feeds which variable. With nothing saved, both points are (0,
        // 0) and the bounds shrink to that single point.
        val latLngBounds =
            LatLngBounds.Builder().include(LatLngConverter.toLatLng(northWest)).include(LatLngConverter.toLatLng(southEast)).build()
        return LatLngBoundsInfo(
            LatLngConverter.toLatLngInfo(latLngBounds.southwest),
            LatLngConverter.toLatLngInfo(latLngBounds.northeast)
        )
    }

    override fun animateCameraWithPadding(
        latLngBoundsInfo: LatLngBoundsInfo,
        width: Int?,
        height: Int?
    ) {
        // If either size is null, the update gets the bounds without a size. Padding is 0 in both
        // branches.
        val cameraUpdateResult = if (width == null || height == null) {
            val latLngBounds =
                toLatLngBounds(latLngBoundsInfo)
            // This form takes its size from the map view itself, which the Maps API requires to
            // have been laid out already.
            CameraUpdateFactory.newLatLngBounds(latLngBounds, 0)
        } else {
            val latLngBounds =
                toLatLngBounds(latLngBoundsInfo)
            CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, 0)
        }
        map.animateCamera(cameraUpdateResult)
    }

    override fun drawRoute(
        origin: LatLng2,
        borderColor: Int,
        outerBounds: ArrayList<LatLng2>,
        innerBounds: ArrayList<LatLng2>
    ) {
        val polygonOptions = PolygonOptions()
        polygonOptions.fillColor(borderColor)
        // Inside run, map resolves to the list's map extension and not the GoogleMap field,
        // because GoogleMap cannot be invoked with a lambda.
        outerBounds.run {
            map { LatLng(it.latitude, it.longitude) }
        }.forEach {
            polygonOptions.add(it)
        }
        // The inner bounds form a single hole in the polygon
        val hole = ArrayList<LatLng>()
        innerBounds.run {
            map { LatLng(it.latitude, it.longitude) }
        }.forEach {
            hole.add(it)
        }
        polygonOptions.addHole(hole)

        // With zero stroke width only the fill in borderColor shows, and no outline is drawn.
        polygonOptions.strokeWidth(0.0f)

        // The old polygon is removed before the new one is added.
        polygon?.remove()
        val newPolygon = map.addPolygon(polygonOptions)
        polygon = newPolygon
    }

    override fun addStoreMarker(
        location: LatLngInfo,
        icon: Drawable
    ) {
        // The marker is not kept, unlike the circles and the route polygon. Only clear removes it,
        // along with everything else on the map.
        val markerOptions = MarkerOptions()
        markerOptions.icon(LatLngConverter.toBitmapDescriptor(icon))
        markerOptions.position(LatLngConverter.toLatLng(location))
        map.addMarker(markerOptions)
    }

    /**
     * Only hides the map toolbar; no marker is changed.
     */
    override fun updateMarkers() {
        val uiSettings = map.uiSettings
        uiSettings.isMapToolbarEnabled = false
    }

    override fun getZoom(): Float {
        // The camera position is only read on the main thread; elsewhere the last known zoom is returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            zoom = map.cameraPosition.zoom
        }

        return zoom
    }

    /**
     * Only turns off the indoor level picker.
     */
    override fun hideLoading() {
        val uiSettings = map.uiSettings
        uiSettings.isIndoorLevelPickerEnabled = false
    }

    /**
     * Only turns on the zoom controls.
     */
    override fun showLoading() {
        map.uiSettings.isZoomControlsEnabled = true
    }

    /**
     * Maps a screen pixel to coordinates through the current projection, so the result follows the
     * camera at call time. createBounds relies on this.
     */
    override fun toLatLng(point: Point): LatLng2 {
        val projection = map.projection
        val latLng = projection.fromScreenLocation(point)
        return LatLng2(latLng.latitude, latLng.longitude)
    }

    override fun getCenter(): LatLng2 {
        val latLng = map.cameraPosition.target
        return LatLng2(latLng.latitude, latLng.longitude)
    }

    /**
     * Only turns off the compass.
     */
    override fun refreshMap() {
        val uiSettings = map.uiSettings
        uiSettings.isCompassEnabled = false
    }

    /**
     * Adds a circle of radius radiusInMeters at center, outlined in color, and returns its id. The
     * same id is the key in circles, so removeCircle and zoomForCircle can find it.
     */
    override fun addCircle(
        center: LatLng2,
        radiusInMeters: Double,
        color: Int
    ): String {
        val circleOptions = CircleOptions()
        circleOptions.center(LatLng(center.latitude, center.longitude))
        circleOptions.radius(radiusInMeters)
        circleOptions.strokeColor(color)
        val circle = map.addCircle(circleOptions)
        circles[circle.id] = circle
        return circle.id
    }

    override fun removeCircle(id: String) {
        // An unknown id is a no-op. For a known id the circle leaves the map first, then its entry
        // is removed.
        circles[id]?.remove()
        circles.remove(id)
    }

    /**
     * With no circle of that id, the current camera zoom is returned unchanged.
     */
    override fun zoomForCircle(circleId: String): Float {
        // This local zoom shadows the field, so the cached zoom is not touched here.
        var zoom = map.cameraPosition.zoom
        circles[circleId]?.let {
            val radius = it.radius
            // Derives a zoom level from the circle's radius
            zoom = (16 - ln(radius * 2 / 500) / ln(2.0)).toFloat()
        }
        return zoom
    }

    /**
     * Halts a running camera animation. A pending CancelableCallback from animateToLatLng then
     * receives onCancel.
     */
    override fun stopAnimation() {
        map.stopAnimation()
    }

    companion object {
        /**
         * Shared by moveCamera and animateCameraWithPadding. The builder reorders the two corners
         * into a proper box if needed.
         */
        private fun toLatLngBounds(bounds: LatLngBoundsInfo): LatLngBounds {
            return LatLngBounds
                .Builder()
                .include(LatLngConverter.toLatLng(bounds.southwest))
                .include(LatLngConverter.toLatLng(bounds.northeast))
                .build()
        }
    }

    /**
     * Forwards onFinish to finishCallback and onCancel to cancelCallback.
     */
    class CameraCallback(
        private val finishCallback: () -> Unit,
        private val cancelCallback: () -> Unit
    ) : GoogleMap.CancelableCallback {
        override fun onFinish() {
            finishCallback()
        }

        override fun onCancel() {
            cancelCallback()
        }
    }

    /**
     * Forwards exactly like CameraCallback. animateToLatLng uses it only for the move without a
     * zoom level.
     */
    class CameraCancelCallback(
        private val finishCallback: () -> Unit,
        private val cancelCallback: () -> Unit
    ) : GoogleMap.CancelableCallback {
        override fun onFinish() {
            finishCallback()
        }

        override fun onCancel() {
            cancelCallback()
        }
    }

}
