/*
 * Mirrors a Boolean into both favorite buttons on the item screen, and into the sold-out view's
 * button only while that view is visible.
 */
package app.itemview

import android.os.Handler
import android.os.Looper
import android.view.View
import databinding.ItemViewBinding

internal class SoldOutVisibilityObserver(private val binding: ItemViewBinding) :
    Function1<Boolean, Unit> {

    override fun invoke(soldOut: Boolean) {
        if (binding.soldOutView.visibility == View.VISIBLE) {
            val soldOutView = binding.soldOutView
            soldOutView.binding.favoriteButton.setChecked(soldOut, true, true)
            val handler = Handler(Looper.getMainLooper())
            // The sold-out runnable is posted on the main thread, after 2000 ms when the value is
            // true and at once when it is false.
            handler.postDelayed(
                modules.SoldOutRunnable(0, soldOutView, soldOut),
                if (soldOut) 2000L else 0L
            )
        }
        binding.favoriteButton.setChecked(soldOut, true, true)
    }
}
