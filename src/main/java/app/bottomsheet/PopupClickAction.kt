/*
 * Forwards a star view click to RatingBottomSheet.handleStarClick with a PopupClickHandler built
 * from the same helper and callback.
 */
package app.bottomsheet

import android.view.View

class PopupClickAction(private val helper: RatingBottomSheet, private val callback: ol.t) : Function1<View, Unit> {
    override fun invoke(view: View) {
        RatingBottomSheet.handleStarClick(view, helper, PopupClickHandler(helper, callback))
    }
}
