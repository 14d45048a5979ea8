package bottomsheet

/** Told when the in-app web view starts and finishes loading a page. */
interface LoadingCallback {
    fun onLoadingStarted()
    fun onLoadingFinished()
}
