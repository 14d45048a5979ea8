package views

import android.view.View

/** A view whose [container]'s height an animation sets (AnimationUpdateHandler's last kind). */
interface LayoutHolder {
    val container: View
}
