package util

import android.content.res.Resources
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import kotlin.math.roundToInt

/** [dp] density-independent pixels in pixels of the screen. */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

/** Whether [item] can still be bought: on sale today with some left. */
fun isItemAvailable(item: Item): Boolean =
    item.itemState != ItemState.SOLD_OUT && item.itemState != ItemState.INACTIVE_TODAY && (item.itemsAvailable ?: 0) > 0
