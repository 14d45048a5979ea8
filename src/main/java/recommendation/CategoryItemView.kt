/*
 * Builds a food category tile labelled with the category's nameRes text.
 */
package recommendation

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import filters.FoodCategory

/** A food category tile, its picture on the category's colour. */
class CategoryItemView(
    context: Context,
    val category: FoodCategory,
    @ColorRes color: Int,
    @DrawableRes icon: Int,
    selected: Boolean
) : PreferenceTile(context, context.getString(category.nameRes), icon, selected) {
    init {
        // Child 0 is PreferenceTile's ImageView, or its label TextView when icon is -1, so the
        // colour fills whichever came first.
        getChildAt(0).setBackgroundColor(ContextCompat.getColor(context, color))
    }
}
