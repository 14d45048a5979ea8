package utils

import android.content.Context
import android.view.accessibility.AccessibilityManager

/** Whether a touch-exploration service (a screen reader) is on: then swipe gestures give way to buttons. */
fun isAccessibilityEnabled(context: Context): Boolean {
    val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    return manager?.isEnabled == true && manager.isTouchExplorationEnabled
}
