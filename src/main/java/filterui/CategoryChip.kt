package filterui

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import filters.FoodCategory

/** A checkable chip of the filter screen for one food [category], with its icon (-1: none). */
class CategoryChip(context: Context, val category: FoodCategory, iconRes: Int, checked: Boolean) : Chip(context) {
    init {
        isCheckable = true
        isCheckedIconVisible = false
        text = context.getString(category.nameRes)
        if (iconRes != -1) chipIcon = ContextCompat.getDrawable(context, iconRes)
        isChecked = checked
    }
}
