/*
 * Puts the given text into the fragment's status line; null clears it.
 */
package app.manufacturer.details

class StatusTextUpdater(val fragment: ManufacturerFragment) : Function1<String?, Unit> {

    override fun invoke(text: String?) {
        fragment.binding.statusText.text = text
    }
}
