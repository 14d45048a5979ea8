/*
 * Wires the rating sheet's positive button to reload the content reasons, guarded by a shared flag
 * so only the first invocation does anything.
 */
package app.bottomsheet

import extensions.ViewExtensions
import kotlin.jvm.internal.Ref

class ShowPositiveButtonAction(
    private val sheet: RatingBottomSheet,
    private val renderedState: Ref.BooleanRef
) : () -> Unit {

    override fun invoke() {
        // The flag is the Ref that ButtonClickHandler passes in, so repeated star taps don't
        // rebind the click action.
        if (!renderedState.element) {
            renderedState.element = true
            val btn = sheet.binding.btnPositive
            ViewExtensions.setClickAction(btn, ReloadContentAction(sheet))
        }
    }
}
