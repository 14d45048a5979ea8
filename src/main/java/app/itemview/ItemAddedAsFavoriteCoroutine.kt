package app.itemview

import app.analytics.AnalyticsEvent
import com.app.tgtg.activities.itemview.ItemViewViewModel
import com.app.tgtg.model.remote.item.response.Item
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ItemViewViewModel.itemAddedAsFavorite(item: Item) {
    // A failure is not told: the mark flipped for the call goes back (and the heart with it), and
    // favoriteLiveData keeps its previous value.
    try {
        val added = experimentUtils.updateFavorite(item)
        val liveData = favoriteLiveData
        liveData.value = added
        // This checks item.favorite, not the returned value, so removing a favorite sends no
        // event.
        if (item.favorite) {
            analytics.trackEvent(
                AnalyticsEvent.ACTION_ADD_TO_FAVORITES,
                "Source",
                "Item"
            )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        item.favorite = !item.favorite
        this.item.value = item
    }
}
