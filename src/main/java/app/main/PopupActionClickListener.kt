/*
 * Click handler usable as a function value: it runs the action first, then dismisses the popup
 * window.
 */
package app.main

import android.view.View
import android.widget.PopupWindow

class PopupActionClickListener(
    private val popupWindow: PopupWindow,
    private val onAction: () -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        onAction()
        popupWindow.dismiss()
    }
}
