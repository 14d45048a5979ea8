/*
 * Click handler usable as a function value: it dismisses the popup window first, then runs the
 * action.
 */
package app.main

import android.view.View
import android.widget.PopupWindow

class PopupDismissClickListener(
    private val popupWindow: PopupWindow,
    private val onAction: () -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        popupWindow.dismiss()
        onAction()
    }
}
