/*
 * Shows the loading popup over the fragment view only while page 0 loads in a visible fragment;
 * every other call hides it.
 */
package app.manufacturer.details

class LoadingOverlayToggle(val fragment: ManufacturerFragment) : Function1<Boolean, Unit> {

    override fun invoke(show: Boolean) {
        if (show && fragment.isVisible && fragment.viewModel.page == 0) {
            fragment.loadingPopup.value.showAt(fragment.view)
        } else {
            fragment.loadingPopup.value.hide()
        }
    }
}
