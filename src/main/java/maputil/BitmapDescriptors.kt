/*
 * Renders the drawable into a bitmap of its intrinsic size and wraps that bitmap as a Maps marker
 * icon.
 */
package maputil

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** The drawable at its own size as a map marker icon. */
fun Drawable.drawableToBitmapDescriptor(): BitmapDescriptor {
    // A drawable with no intrinsic size reports -1 here, which createBitmap rejects.
    val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
