/*
 * Forwards a call with no arguments to the fragment's reloadItems.
 */
package app.manufacturer.details

class ReloadItemsAction(val fragment: ManufacturerFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.reloadItems()
    }
}
