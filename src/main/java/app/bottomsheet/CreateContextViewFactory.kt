/*
 * Builds a new LoadingModalPopup from the host fragment's required context.
 */
package app.bottomsheet

class CreateContextViewFactory(private val host:EmbeddedCheckoutFragment) : () -> LoadingModalPopup {
    override fun invoke():LoadingModalPopup = LoadingModalPopup(host.requireContext())

}
