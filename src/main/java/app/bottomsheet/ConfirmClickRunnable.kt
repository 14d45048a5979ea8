package app.bottomsheet

import android.animation.Animator
import android.view.ViewGroup

/**
 * Ends the feedback sheet's height animation: the sheet goes back to its natural height and
 * [action] reveals what the animation made room for.
 */
class ConfirmClickRunnable(private val sheet: FeedbackBottomSheet, private val kind: Int, private val action: () -> Unit) : (Animator) -> Unit {

    override fun invoke(animation: Animator) {
        val root = sheet.binding.root
        root.layoutParams?.let {
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            root.layoutParams = it
        }
        action()
    }
}
