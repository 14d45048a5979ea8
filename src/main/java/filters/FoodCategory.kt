package filters

import androidx.annotation.StringRes
import com.app.tgtg.R
import kotlinx.serialization.Serializable

/** The kinds of food an item can be filtered by. */
@Serializable
enum class FoodCategory(@StringRes val nameRes: Int) {
    /** The filter screen's "all categories" choice (no category selected). */
    SHOW_ALL(R.string.filter_category_show_all),
    MEAL(R.string.generic_category_meals),
    BAKED_GOODS(R.string.generic_category_baked_goods),
    GROCERIES(R.string.generic_category_groceries),
    OTHER(R.string.generic_category_other),
}
