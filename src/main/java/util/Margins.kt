package util

import android.view.View
import android.view.ViewGroup

/** Sets the view's bottom margin to [bottom] pixels (no-op for views without margins). */
fun View.applyBottomMargin(bottom: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.bottomMargin = bottom
    layoutParams = params
}
