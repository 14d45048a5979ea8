/*
 * Forwards a star tap to RatingBottomSheet.onStarClicked, with an action that shares renderedState
 * so the positive button is wired at most once.
 */
package app.bottomsheet

import android.view.View
import kotlin.jvm.internal.Ref

class ButtonClickHandler(
    private val sheet: RatingBottomSheet,
    private val renderedState: Ref.BooleanRef
) : (View) -> Unit {

    override fun invoke(view: View) {
        RatingBottomSheet.onStarClicked(view, sheet, ShowPositiveButtonAction(sheet, renderedState))
    }
}
