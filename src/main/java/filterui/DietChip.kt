package filterui

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip

/** A checkable chip of the filter screen for one diet, labelled [labelRes], with its icon (-1: none). */
class DietChip(context: Context, labelRes: Int, iconRes: Int, checked: Boolean) : Chip(context) {
    init {
        isCheckable = true
        isCheckedIconVisible = false
        text = context.getString(labelRes)
        if (iconRes != -1) chipIcon = ContextCompat.getDrawable(context, iconRes)
        isChecked = checked
    }
}
