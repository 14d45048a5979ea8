package app.analytics

/** The lists whose item cards are tracked when seen. */
enum class ListType(val value: String) {
    FAVORITE_LIST("Favorites")
}
