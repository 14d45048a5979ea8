/*
 * Builds one chip of the browse filter bar. The integer type chosen at construction sets which
 * icons show, the label colour and the background tint. Child views are found through a
 * per-instance cache, so later lookups of the same id skip findViewById. setLabel can change the
 * label text afterwards.
 */
package app.browse.filter2

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import colors.ColorResolver
import com.app.tgtg.R
import tint.ViewTint

class FilterItemView(val type: Int, context: Context) : LinearLayout(context) {
    /**
     * Maps a resource id to its child view, filled lazily by findCachedView and never cleared.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        inflate(context, R.layout.browse_filter_item, this)
        // Types 2 and 3 have their own styles, and any other value, such as 0 or 4, falls to the
        // default: the start icon shows the update drawable, the end icon is hidden and there is
        // no tint.
        when (type) {
            // Type 2 hides both icons and passes null to remove any background tint.
            2 -> {
                (findCachedView(R.id.startIcon) as ImageView).visibility = View.GONE
                (findCachedView(R.id.endIcon) as ImageView).visibility = View.GONE
                (findCachedView(R.id.label) as TextView).setTextColor(ColorResolver.getColor(context, R.color.brand_green_dark))
                ViewTint.setBackgroundTintList(findCachedView(R.id.filterItem) as ConstraintLayout, null)
            }
            // Type 3 shows only the end icon and tints the background light green.
            3 -> {
                (findCachedView(R.id.endIcon) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.startIcon) as ImageView).visibility = View.GONE
                (findCachedView(R.id.label) as TextView).setTextColor(ColorResolver.getColor(context, R.color.brand_green_dark))
                ViewTint.setBackgroundTintList(findCachedView(R.id.filterItem) as ConstraintLayout, ColorStateList.valueOf(ColorResolver.getColor(context, R.color.brand_green_light)))
            }
            else -> {
                (findCachedView(R.id.startIcon) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.endIcon) as ImageView).visibility = View.GONE
                (findCachedView(R.id.startIcon) as ImageView).setImageResource(R.drawable.update_icon_small)
                (findCachedView(R.id.label) as TextView).setTextColor(ColorResolver.getColor(context, R.color.brand_green_dark))
                ViewTint.setBackgroundTintList(findCachedView(R.id.filterItem) as ConstraintLayout, null)
            }
        }
    }

    fun setLabel(text: String) {
        (findCachedView(R.id.label) as TextView).text = text
    }

    /**
     * Works only after inflation, because the cache is filled from findViewById on this view.
     */
    fun findCachedView(resId: Int): View? {
        // When findViewById finds no view, it returns null and stores nothing, so the next call
        // searches again.
        return viewCache[resId] ?: findViewById<View>(resId)?.also { viewCache[resId] = it }
    }
}
