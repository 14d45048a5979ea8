// Stands in for the Braze Android UI SDK's in-app message manager (BrazeInAppMessageManager, renamed
// in the decompile), which the registry does not serve. It opens nothing: a button's click action
// only closes the message.
package inappmanager

import android.net.Uri
import inappmodel.InAppMessage

class InAppMessageManager {

    /** The app's in-app message listener; none is set here. */
    var listener: Any? = null

    fun performClickAction(
        clickAction: String,
        message: InAppMessage,
        closer: Runnable,
        uri: Uri?,
        openUriInWebView: Boolean
    ) {
        closer.run()
    }

    companion object {
        private val instance = InAppMessageManager()

        fun getInstance(): InAppMessageManager = instance
    }
}
