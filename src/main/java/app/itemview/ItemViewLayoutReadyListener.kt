/*
 * A one-shot global-layout listener that, on the first layout pass, unregisters itself and calls
 * refreshLayout(true) on the activity.
 */
package app.itemview

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.app.tgtg.activities.itemview.ItemViewActivity

class ItemViewLayoutReadyListener(
    private val layout: FrameLayout,
    private val activity: ItemViewActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removing the listener first keeps later layout passes from triggering refreshLayout
        // again.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.refreshLayout(true)
    }
}
