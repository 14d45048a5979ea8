/*
 * Copies latitude and longitude between LatLngInfo and the Maps LatLng type, and turns a drawable
 * into a map marker icon through the drawableToBitmapDescriptor extension.
 */
package geo

import android.graphics.drawable.Drawable
import com.app.tgtg.model.remote.item.LatLngInfo
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import maputil.drawableToBitmapDescriptor

/** Converts between the app's coordinates and the Google Maps types. */
object LatLngConverter {
    fun toLatLng(info: LatLngInfo): LatLng = LatLng(info.latitude, info.longitude)

    fun toLatLngInfo(latLng: LatLng): LatLngInfo = LatLngInfo(latLng.latitude, latLng.longitude)

    fun toBitmapDescriptor(drawable: Drawable): BitmapDescriptor = drawable.drawableToBitmapDescriptor()
}
