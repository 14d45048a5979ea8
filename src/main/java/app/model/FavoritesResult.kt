package app.model

import model.ErrorState

/** What the favourites page shows in place of its list: one of the error view's states. */
typealias FavoritesResult = ErrorState
