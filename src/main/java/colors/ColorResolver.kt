package colors

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A colour resource as a colour int, for the context's theme. */
object ColorResolver {
    @JvmStatic
    fun getColor(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)

    @JvmStatic
    fun resolveColor(context: Context, @ColorRes color: Int): Int = getColor(context, color)

    @JvmStatic
    fun resolve(context: Context, @ColorRes color: Int): Int = getColor(context, color)
}
