package testsupport

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts of this view and the views inside it, in layout order. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** This view and every view inside it. */
fun View.all(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

/** Draws this view once, as the device's display does each frame (Robolectric draws no window itself). */
fun View.drawFrame() = draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), android.graphics.Bitmap.Config.ARGB_8888)))
