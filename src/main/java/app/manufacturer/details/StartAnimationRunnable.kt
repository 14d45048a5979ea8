/*
 * Starts the prepared TranslateAnimation on itemLayout; LayoutReadyListener posts it on the main
 * looper 500 ms after layout.
 */
package app.manufacturer.details

import android.view.animation.TranslateAnimation
import databinding.ActivityManufacturerItemDetailsBinding

class StartAnimationRunnable(
    private val binding: ActivityManufacturerItemDetailsBinding,
    private val animation: TranslateAnimation
) : Runnable {
    override fun run() {
        binding.itemLayout.startAnimation(animation)
    }
}
