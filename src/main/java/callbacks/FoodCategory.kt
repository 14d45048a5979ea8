package callbacks

/** The main screen as the tab fragments' host: told when a tab's content is hidden and when it starts or stops loading. */
interface FoodCategory {
    fun onHidden()
    fun onLoadingChanged(loading: Boolean)
}
