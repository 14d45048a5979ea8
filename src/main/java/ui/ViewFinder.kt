package ui

import android.graphics.Rect
import android.view.View

/** View helpers of the checkout address form. */
object ViewFinder {

    /** Scrolls the parents of [view] (its ScrollView) so the whole of [view] is on screen. */
    @JvmStatic
    fun ensureVisible(view: View) {
        val rect = Rect()
        view.getDrawingRect(rect)
        view.requestRectangleOnScreen(rect)
    }
}
