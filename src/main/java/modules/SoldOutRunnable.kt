package modules

/**
 * Posted by the item screen when the favourite mark of a sold-out item came back from the server
 * (kind 0, the one it posts): the sold-out module shows the mark's text.
 */
class SoldOutRunnable(val kind: Int, private val view: SoldOutView, private val favorite: Boolean) : Runnable {
    override fun run() {
        view.showFavorite(favorite)
    }
}
