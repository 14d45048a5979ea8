package utils

import android.app.Activity
import android.content.Context
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.app.tgtg.R

/**
 * Closes [activity]: with [animate] it slides back to the screen before, with [hideKeyboard] the
 * keyboard is put away first.
 */
fun closeScreen(activity: Activity, animate: Boolean = true, hideKeyboard: Boolean = false) {
    if (hideKeyboard) ViewUtils.hideKeyboard(activity)
    activity.finish()
    if (animate) {
        activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}

/** Closes this screen with the slide back. */
fun Activity.closeScreen() = closeScreen(this)

/** Colours the window's status bar with the colour resource [color]. */
fun Window.setWindowColor(activity: Activity, @ColorRes color: Int) {
    statusBarColor = ContextCompat.getColor(activity, color)
}

/** Opens the soft keyboard for [activity]'s focused view. */
fun showKeyboard(activity: Activity) {
    val view = activity.currentFocus ?: return
    val input = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    input.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
