package app.item.adapter

import extensions.Event
import timber.log.Timber

/** Logs why a favourites load or removal failed; the page itself shows the error state. */
class ErrorObserver(private val fragment: FavouritesFragment) : (Event<Throwable>?) -> Unit {
    override fun invoke(event: Event<Throwable>?) {
        event?.getContentIfNotHandled()?.let { Timber.w(it, "favourites of %s", fragment.screenType) }
    }
}
