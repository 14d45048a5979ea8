package app.map

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Looper
import android.os.RemoteException

import androidx.fragment.app.u0_2

import com.app.tgtg.R
import com.app.tgtg.model.remote.item.LatLngInfo
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException

import de.a_2
import de.n_2
import de.p_2

import ed.o_2

import fe.f_2
import fe.h_2

import java.io.ByteArrayOutputStream
import java.io.IOException

import kotlin.math.ln

import app.browse.list.ListenerAdapter
import app.locationpicker.ViewFragmentRefresher
import geo.LatLngConverter
import map.model.CameraUpdateParams
import map.model.LatLngBoundsInfo
import map.view.LatLng2
import map.view.MapController
import order.dao.UserManager
import preferences.AppPreferences

/**
 * Adapts map `a_2` to MapController. Every remote call rethrows RemoteException as the unchecked
 * RuntimeRemoteException, so callers get no checked failure to handle.
 */
class MapAdapter(private val map: a_2) : MapController {

    /**
     * Keyed by the id from circle.a.e(), which getMarkerTitle also returns. showMessage removes
     * entries and parseDistance reads them.
     */
    private val circles = mutableMapOf<String, fe.b_2>()
    /**
     * Seeded at construction and refreshed only by getZoom on the main thread. Off-thread callers
     * get the last value read there.
     */
    private var zoom: Float
    /**
     * Holds only the newest route polygon. drawRoute calls v() on the previous one before adding
     * the next.
     */
    private var polygon: h_2? = null

    init {
        zoom = map.b().c
        val aboutButtonClickListener = AboutButtonClickListener(this)
        try {
            // runWhenReady registers its callback through this same m1 call.
            map.a.m1(p_2(aboutButtonClickListener))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun enableMyLocation() {
        val uiSettings = map.d()
        try {
            (uiSettings.b as ee.e_2).A()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun disableMyLocation() {
        val uiSettings = map.d()
        try {
            (uiSettings.b as ee.e_2).E()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun showTraffic() {
        val uiSettings = map.d()
        try {
            (uiSettings.b as ee.e_2).G()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun zoomIn() {
        try {
            map.a.I()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun zoomOut() {
        val uiSettings = map.d()
        try {
            (uiSettings.b as ee.e_2).J()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun setScrollEnabled(enable: Boolean) {
        try {
            map.a.K(enable)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun resetView() {
        val uiSettings = map.d()
        try {
            (uiSettings.b as ee.e_2).N()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun moveCamera(
        cameraUpdate: CameraUpdateParams,
        zoomLevel: Float,
        padding: Int
    ) {
        // With a null latLng nothing happens, even when bounds are set.
        cameraUpdate.latLng?.let {
            // This branch requires bounds, width and height to be non-null. A null height is not
            // 0, so it also lands here and throws at height!!.
            val cameraUpdateResult = if (cameraUpdate.height != 0) {
                val latLngBounds =
                    toLatLngBounds(cameraUpdate.bounds!!)
                val width = cameraUpdate.width!!
                val height = cameraUpdate.height!!
                try {
                    val factory = u0_2.l
                    o_2.j(factory, "CameraUpdateFactory is not initialized")
                    o2.a_2(factory.P0(latLngBounds, width, height, padding))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            } else {
                // This branch ignores bounds, width and height and uses only latLng with
                // zoomLevel.
                val latLng = LatLngConverter.toLatLng(it)
                try {
                    val factory = u0_2.l
                    o_2.j(factory, "CameraUpdateFactory is not initialized")
                    o2.a_2(factory.s1(latLng, zoomLevel))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
            try {
                // moveCamera applies the update through S0, while animateCameraWithPadding uses
                // z1.
                map.a.S0(cameraUpdateResult.a as md.b_2?)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
    }

    override fun getLastLocation(): Location {
        // Only latitude and longitude are set, from map.b().b, the same point getCenter returns.
        // Time, accuracy and altitude stay unset.
        val location = Location("")
        location.longitude = map.b().b.longitude
        location.latitude = map.b().b.latitude
        return location
    }

    override fun setOnMapLoadedCallback(onMapLoadedCallback: () -> Unit) {
        val loadedCallbackAdapter = com.adyen.checkout.bcmc.a_2(4, onMapLoadedCallback)
        try {
            map.a.Q0(de.o_2(loadedCallbackAdapter))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun clear() {
        try {
            map.a.clear()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun createBounds(width: Int, height: Int): LatLngBoundsInfo {
        // Screen corners (0,0) and (width,height). The builder orders them, so the result is
        // southwest/northeast whichever corner maps north.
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
        // Only this branch passes zoomLevel, to s1. Without it, i0 gets the point alone. Both
        // callback classes forward identically.
        if (zoomLevel != null) {
            val latLng1 =
                LatLng(latLng.latitude, latLng.longitude)
            val cameraUpdateResult = try {
                val factory = u0_2.l
                o_2.j(factory, "CameraUpdateFactory is not initialized")
                o2.a_2(factory.s1(latLng1, zoomLevel))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            map.a(cameraUpdateResult, CameraCallback(finishCallback, cancelCallback))
        } else {
            val latLng1 =
                LatLng(latLng.latitude, latLng.longitude)
            val cameraUpdateResult = try {
                val factory = u0_2.l
                o_2.j(factory, "CameraUpdateFactory is not initialized")
                o2.a_2(factory.i0(latLng1))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            map.a(cameraUpdateResult, CameraCancelCallback(finishCallback, cancelCallback))
        }
    }

    override fun runWhenReady(callback: () -> Unit) {
        val onMapReadyCallback = MapLoadedCallback(callback)
        try {
            map.a.m1(p_2(onMapReadyCallback))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun getCurrentCamera(): LatLngBoundsInfo {
        val projection = map.c()
        // Each corner comes from its own u0() call. The two reads are separate, not a single
        // snapshot.
        val visibleRegion = try {
            (projection.b as ee.d_2).u0()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        val southwest = LatLngConverter.toLatLngInfo(visibleRegion.f.southwest)
        val projection1 = map.c()
        val visibleRegion1 = try {
            (projection1.b as ee.d_2).u0()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        val northeast = LatLngConverter.toLatLngInfo(visibleRegion1.f.northeast)
        return LatLngBoundsInfo(
            southwest,
            northeast
        )
    }

    override fun addMarker(listener: ViewFragmentRefresher) {
        val onMarkerClickListenerAdapter =
            ListenerAdapter(4, listener)
        try {
            map.a.n1(n_2(onMarkerClickListenerAdapter))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun initialize(context: Context) {
        // Reads the raw style resource fully, decodes it as UTF-8 and applies it. An IOException
        // surfaces as Resources.NotFoundException.
        val stream = context.resources.openRawResource(R.raw.map_style)
        val mapStyleOptions = try {
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            try {
                while (true) {
                    val read = stream.read(buffer, 0, 1024)
                    // Only -1 ends the loop. A read of 0 bytes just loops again.
                    if (read == -1) {
                        break
                    }
                    // Writes only the bytes read, so a short final chunk adds no stale buffer
                    // data. For example, 2500 bytes arrive as 1024, 1024 and 452.
                    output.write(buffer, 0, read)
                }
            } finally {
                // Runs whether or not reading succeeded.
                jd.e_2.a(stream)
                jd.e_2.a(output)
            }
            fe.d_2(String(output.toByteArray(), Charsets.UTF_8))
        } catch (e: IOException) {
            throw Resources.NotFoundException("Failed to read resource 2131951619: " + e.toString())
        }
        try {
            map.a.f0(mapStyleOptions)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun getCameraBounds(): LatLngBoundsInfo {
        // Keys are per user, and doubles are stored as raw long bits. A missing key decodes to
        // 0.0, so with nothing saved both corners are (0,0).
        val userId = UserManager.instance.currentUser().getUserId()
        // southEast is filled from the NorthEast keys and northWest from the SouthWest keys. The
        // builder orders corners, so the result is the same either way.
        val southEast = LatLngInfo(
            Double.fromBits(AppPreferences.usersettings.getLong("${userId}_browseMapNorthEastLat", 0.0.toBits())),
            Double.fromBits(AppPreferences.usersettings.getLong("${userId}_browseMapNorthEastLng", 0.0.toBits()))
        )
        val northWest = LatLngInfo(
            Double.fromBits(AppPreferences.usersettings.getLong("${userId}_browseMapSouthWestLat", 0.0.toBits())),
            Double.fromBits(AppPreferences.usersettings.getLong("${userId}_browseMapSouthWestLng", 0.0.toBits()))
        )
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
        // If either size is null, O() gets the bounds without a size. Padding is 0 in both
        // branches.
        val cameraUpdateResult = if (width == null || height == null) {
            val latLngBounds =
                toLatLngBounds(latLngBoundsInfo)
            try {
                val factory = u0_2.l
                o_2.j(factory, "CameraUpdateFactory is not initialized")
                o2.a_2(factory.O(latLngBounds, 0))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        } else {
            val latLngBounds =
                toLatLngBounds(latLngBoundsInfo)
            try {
                val factory = u0_2.l
                o_2.j(factory, "CameraUpdateFactory is not initialized")
                o2.a_2(factory.P0(latLngBounds, width, height, 0))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        try {
            map.a.z1(cameraUpdateResult.a as md.b_2?)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun drawRoute(
        origin: LatLng2,
        borderColor: Int,
        outerBounds: ArrayList<LatLng2>,
        innerBounds: ArrayList<LatLng2>
    ) {
        val polygonOptions = fe.i_2()
        polygonOptions.f = borderColor
        outerBounds.run {
            map { LatLng(it.latitude, it.longitude) }
        }.forEach {
            polygonOptions.b.add(it)
        }
        // The inner bounds form a single hole in the polygon
        val hole = ArrayList<LatLng>()
        innerBounds.run {
            map { LatLng(it.latitude, it.longitude) }
        }.forEach {
            hole.add(it)
        }
        // An empty innerBounds still adds one empty hole list.
        polygonOptions.c.add(hole)

        polygonOptions.d = 0.0f

        // v() is called on the old polygon before H0 runs.
        polygon?.let {
            try {
                it.a.v()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        val newPolygon = try {
            h_2(map.a.H0(polygonOptions))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        // Assigned only after H0 succeeds. If H0 throws, the field still refers to the old
        // polygon, whose v() has already run.
        polygon = newPolygon
    }

    override fun addStoreMarker(
        location: LatLngInfo,
        icon: Drawable
    ) {
        val markerOptions = f_2()
        markerOptions.e = LatLngConverter.toBitmapDescriptor(icon)
        markerOptions.I(LatLngConverter.toLatLng(location))
        try {
            map.a.e0(markerOptions)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun updateMarkers() {
        val uiSettings = map.d()
        try {
            (uiSettings.b as ee.e_2).n()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun getZoom(): Float {
        // The camera position is only read on the main thread; elsewhere the last known zoom is returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            zoom = map.b().c
        }

        return zoom
    }

    override fun hideLoading() {
        val uiSettings = map.d()
        try {
            (uiSettings.b as ee.e_2).p()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun showLoading() {
        try {
            map.a.q()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun toLatLng(point: Point): LatLng2 {
        val projection = map.c()
        val latLng = try {
            (projection.b as ee.d_2).j1(md.c_2(point))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        return LatLng2(latLng.latitude, latLng.longitude)
    }

    override fun getCenter(): LatLng2 {
        val latLng = map.b().b
        return LatLng2(latLng.latitude, latLng.longitude)
    }

    override fun refreshMap() {
        val uiSettings = map.d()
        try {
            (uiSettings.b as ee.e_2).t()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    /**
     * Adds a circle of radius distanceInKm at origin and returns its id. The same id is the key in
     * circles, so showMessage and parseDistance can find it.
     */
    override fun getMarkerTitle(
        origin: LatLng2,
        distanceInKm: Double,
        fillColor: Int
    ): String {
        val circleOptions = fe.c_2()
        circleOptions.b = LatLng(origin.latitude, origin.longitude)
        circleOptions.c = distanceInKm
        circleOptions.e = fillColor
        val circle = try {
            fe.b_2(map.a.W(circleOptions))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        val id = try {
            circle.a.e()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        circles[id] = circle
        val circleId = try {
            circle.a.e()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        return circleId
    }

    override fun showMessage(id: String) {
        // An unknown id is a no-op, since remove on a missing key changes nothing.
        circles[id]?.let {
            try {
                it.a.f()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        circles.remove(id)
    }

    /**
     * `distance` is a circle id. With no matching circle, the current map.b().c is returned
     * unchanged.
     */
    override fun parseDistance(distance: String): Float {
        var zoom = map.b().c
        circles[distance]?.let {
            val radius = try {
                it.a.a()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            // Derives a zoom level from the circle's radius
            zoom = (16 - ln(radius * 2 / 500) / ln(2.0)).toFloat()
        }
        return zoom
    }

    override fun stopAnimation() {
        try {
            map.a.x()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    companion object {
        /**
         * The builder normalises the two corners, so swapped input still yields valid bounds.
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
     * Forwards a() to finishCallback and onCancel to cancelCallback.
     */
    class CameraCallback(
        private val finishCallback: () -> Unit,
        private val cancelCallback: () -> Unit
    ) : a_2.a_3 {
        override fun a() {
            finishCallback()
        }

        override fun onCancel() {
            cancelCallback()
        }
    }

    /**
     * Same forwarding as CameraCallback.
     */
    class CameraCancelCallback(
        private val finishCallback: () -> Unit,
        private val cancelCallback: () -> Unit
    ) : a_2.a_3 {
        override fun a() {
            finishCallback()
        }

        override fun onCancel() {
            cancelCallback()
        }
    }

}
