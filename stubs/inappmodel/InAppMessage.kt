// Stands in for the Braze Android SDK's in-app message (renamed in the decompile), which the
// registry does not serve. It keeps the button clicks it is told of.
package inappmodel

class InAppMessage(val messageButtons: List<InAppMessageButton>) {

    val clickedButtons = mutableListOf<InAppMessageButton>()

    fun logButtonClick(button: InAppMessageButton) {
        clickedButtons.add(button)
    }
}
