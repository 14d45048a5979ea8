package viewstate

/** What a list screen shows: loading, nothing, an error, or its content. */
sealed class ViewState {
    object Loading : ViewState()
    object Empty : ViewState()
    object Error : ViewState()
    object Content : ViewState()
}
