/*
 * Moves a rating card's bubble and overlap views down together to the given offset plus 12 dp.
 */
package app.discover

import utils.ViewUtils

class HolderTranslateRunnable(
    private val holder: RatingCardView,
    private val offset: Float
) : Runnable {
    override fun run() {
        holder.binding.rbBuble.translationY = offset + ViewUtils.dpToPx(12)
        holder.binding.overlap.translationY = offset + ViewUtils.dpToPx(12)
    }
}
