// Stands in for the log messages of the Braze Android UI SDK's in-app message manager (renamed in
// the decompile), which the registry does not serve.
package inappmanager

object InAppMessageEvents {
    const val buttonClicked = "In-app message button clicked."
}
