package com.app.tgtg.activities.tabdiscover

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.EventTrackingManager
import app.repositories.ExperimentUtils
import app.repositories.UserRepository
import app.repositories.discoverFeed
import callbacks.DiscoverFilter
import com.app.tgtg.listeners.FavoritesForSaleListener
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.feedback.FeedbackContext
import extensions.Event
import feed.DiscoverFeed
import kotlinx.coroutines.launch
import order.dao.UserManager
import preferences.AppPreferences

/**
 * The discover tab: builds the feed through the item repository (cached or fetched) and hands its
 * rows, the loading states and errors to the fragment.
 */
class DiscoverViewModel(
    val experimentProvider: ExperimentUtils,
    private val userRepository: UserRepository,
    private val userManager: UserManager,
    private val eventTrackingManager: EventTrackingManager
) : ViewModel() {

    private val mutableViewState = MutableLiveData<DiscoverFeed>()
    /** The feed's rows, each time a feed is built or taken from the cache. */
    val viewState: LiveData<DiscoverFeed> = mutableViewState

    private val mutableLoading = MutableLiveData<Boolean>()
    /** True while the first feed of this screen is loading. */
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableRefreshing = MutableLiveData<Boolean>()
    /** True while a shown feed is fetched again. */
    val refreshing: LiveData<Boolean> = mutableRefreshing

    private val mutableError = MutableLiveData<Throwable>()
    /** Why the feed could not be loaded. */
    val error: LiveData<Throwable> = mutableError

    private val mutableEmptyState = MutableLiveData<Boolean>()
    /** Whether the loaded feed holds no bucket of items. */
    val emptyState: LiveData<Boolean> = mutableEmptyState

    private val mutableFeedbackError = MutableLiveData<Throwable>()
    /** Why sending feedback from this screen failed. */
    val feedbackError: LiveData<Throwable> = mutableFeedbackError

    private val mutableNavigationEvent = MutableLiveData<Event<Intent>>()
    /** Screens to open once. */
    val navigationEvent: LiveData<Event<Intent>> = mutableNavigationEvent

    private val mutableTabCount = MutableLiveData<Pair<String, Int>>()
    /** Per item bucket of the feed: its display type and how many items it holds. */
    val tabCount: LiveData<Pair<String, Int>> = mutableTabCount

    private val mutablePageConfig = MutableLiveData<Boolean>()
    /** Whether the feed was opened from the home-screen widget. */
    val pageConfig: LiveData<Boolean> = mutablePageConfig

    /** Opened from the home-screen widget. */
    var fromWidget: Boolean = false

    /**
     * Loads the feed: from the cache when it is still usable, otherwise from the server; [force]
     * always fetches. [favoritesListener] (the main screen) learns whether favourites are for sale.
     */
    fun loadDiscover(force: Boolean, favoritesListener: FavoritesForSaleListener?) {
        val shown = mutableViewState.value != null
        if (shown) mutableRefreshing.value = true else mutableLoading.value = true
        viewModelScope.launch {
            try {
                val feed = discoverFeed(experimentProvider, force, favoritesListener as? DiscoverFilter ?: NO_FILTER)
                if (feed != null) {
                    val itemBuckets = feed.buckets.orEmpty().filterIsInstance<DiscoverBucket>()
                    itemBuckets.forEach { mutableTabCount.value = Pair(it.displayType, it.items.orEmpty().size) }
                    mutableEmptyState.value = itemBuckets.none { !it.items.isNullOrEmpty() }
                    // For sale: a favourite with a bag left.
                    favoritesListener?.setFavoritesForSale(
                        itemBuckets.any { it.displayType == FAVORITES && it.items.orEmpty().any { item -> (item.itemsAvailable ?: 0) > 0 } }
                    )
                    mutableViewState.value = feed
                    // Opened from the widget: once, with the feed there to scroll to its favourites.
                    mutablePageConfig.value = fromWidget
                    fromWidget = false
                }
            } catch (e: Exception) {
                mutableError.value = e
            } finally {
                mutableLoading.value = false
                mutableRefreshing.value = false
            }
        }
    }

    /**
     * Whether to ask for feedback on [context] in [experiment]: only while an experiment runs,
     * and only until the user has sent feedback for it (the `<userId>_sentFeedback` list).
     */
    fun shouldShowFeedback(context: FeedbackContext, experiment: String): Boolean {
        if (experiment.isEmpty()) return false
        val sent = AppPreferences.usersettings.getString(userManager.currentUser().userId + "_sentFeedback", "").orEmpty()
        return context.name + "_" + experiment !in sent.split(';')
    }

    private companion object {
        const val FAVORITES = "FAVORITES"
        val NO_FILTER = object : DiscoverFilter {}
    }
}
