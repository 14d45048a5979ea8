/*
 * Starts the given translate animation on the main container when run, so it can be posted with a
 * delay.
 */
package app.itemview

import android.view.animation.TranslateAnimation
import databinding.ItemViewBinding

internal class StartTranslationRunnable(
    private val binding: ItemViewBinding,
    private val animation: TranslateAnimation
) : Runnable {
    override fun run() {
        binding.mainContainer.startAnimation(animation)
    }
}
