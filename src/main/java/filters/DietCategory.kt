package filters

import androidx.annotation.StringRes
import com.app.tgtg.R
import kotlinx.serialization.Serializable

/** The diets an item can be filtered by. */
@Serializable
enum class DietCategory(@StringRes val nameRes: Int) {
    VEGETARIAN(R.string.generic_preference_vegetarian),
    VEGAN(R.string.generic_preference_vegan),
}
