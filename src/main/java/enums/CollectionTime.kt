package enums

import androidx.annotation.StringRes
import com.app.tgtg.R

/** The times of day a user likes to collect at, stored by name in the item preferences. */
enum class CollectionTime(@StringRes val nameRes: Int) {
    MORNING(R.string.recommendations_collection_time_morning),
    NOON(R.string.recommendations_collection_time_noon),
    AFTERNOON(R.string.recommendations_collection_time_afternoon),
    EVENING(R.string.recommendations_collection_time_evening),
    NIGHT(R.string.recommendations_collection_time_night),
}
