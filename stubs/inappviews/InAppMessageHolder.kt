// Stands in for the Braze Android UI SDK's in-app message view wrapper (renamed in the decompile),
// which the registry does not serve: the shown message, its button views in the message's button
// order, what closes it and the listener told of its clicks.
package inappviews

import android.view.View
import inappmodel.InAppMessage

class InAppMessageHolder(
    val inAppMessage: InAppMessage,
    val buttonViews: List<View>,
    val closer: Runnable,
    val listener: Any
) {
    companion object {
        const val TAG = "InAppMessageHolder"
    }
}
