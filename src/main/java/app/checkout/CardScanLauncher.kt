/*
 * Serves as a no-argument callback that opens the Discover navigation dialog over the fragment's
 * activity; unlike openDiscoverDialog in EmbeddedCheckoutFragment it does not set finishActivity.
 */
package app.checkout

import app.common.DiscoverNavigationDialog

/** Shows the closeable discover navigation dialog. */
class CardScanLauncher(private val fragment: CheckoutFragment) : () -> Unit {
    override fun invoke() {
        DiscoverNavigationDialog(fragment.requireActivity()).apply {
            screenType = DiscoverNavigationDialog.ScreenType.DISCOVER
            isCloseable = true
            show()
        }
    }
}
