// Stands in for the Braze Android SDK's in-app message button (MessageButton, renamed in the
// decompile), which the registry does not serve: what a click on the button does.
package inappmodel

import android.net.Uri

class InAppMessageButton(val clickAction: String, val uri: Uri?, val openUriInWebView: Boolean)
