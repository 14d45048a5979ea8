package app.item.adapter

import android.view.View

/** The heart on a favourites card: takes the item off the favourites. */
class FavoriteClickListener(private val presenter: ItemPresenter) : (View) -> Unit {
    override fun invoke(view: View) {
        presenter.callback.onFavoriteRemoved(presenter.item)
    }
}
