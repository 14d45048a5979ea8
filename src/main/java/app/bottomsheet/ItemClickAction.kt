/*
 * Passes a clicked star view to RatingBottomSheet.handleStarClick with a ReloadAction for the same
 * sheet.
 */
package app.bottomsheet

import android.view.View

class ItemClickAction(private val screen: RatingBottomSheet) : (View) -> Unit {

    override fun invoke(view: View) {
        RatingBottomSheet.handleStarClick(view, screen, ReloadAction(screen))
    }
}
