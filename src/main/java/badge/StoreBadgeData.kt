package badge

import android.content.Context

/**
 * One badge of a store for StoreBadgeView: its icon, a label, and a title (a string resource with one
 * placeholder) that shows [value].
 */
class StoreBadgeData(val iconRes: Int, private val labelRes: Int, val title: Int, val value: Long) {
    fun getLabel(context: Context): String = context.getString(labelRes)
}
