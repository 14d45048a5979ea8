package model

/** What a GenericErrorView shows; the states with a retry button carry what the button does. */
sealed class ErrorState {
    object Undefined : ErrorState()
    object NoInternet : ErrorState()
    class NoResultsFilter(val onRetry: () -> Unit) : ErrorState()
    class NoLocation(val onRetry: () -> Unit) : ErrorState()
    object NoGps : ErrorState()
    object NotLive : ErrorState()
    object NoLocationSelected : ErrorState()
    class OrderEmpty(val onRetry: () -> Unit) : ErrorState()
    class SavedEmpty(val onRetry: () -> Unit) : ErrorState()
    class UndefinedError(val onRetry: () -> Unit) : ErrorState()
}
