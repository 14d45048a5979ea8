/*
 * Callback that advances the held RatingBottomSheet's state when invoked.
 */
package app.bottomsheet

class ReloadAction(private val screen: RatingBottomSheet) : () -> Unit {

    override fun invoke() {
        screen.advanceState()
    }
}
