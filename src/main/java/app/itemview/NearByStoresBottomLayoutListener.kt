package app.itemview

import android.view.View
import android.view.ViewTreeObserver
import com.app.tgtg.activities.itemview.ItemViewActivity

/** Once the recommendations are laid out, the item screen scrolls down to them and their button, at [bottomView]. */
class NearByStoresBottomLayoutListener(
    private val bottomView: View,
    private val activity: ItemViewActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        bottomView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.binding.recommendationsButton.visibility = View.VISIBLE
        activity.binding.itemViewScrollView.smoothScrollTo(0, activity.binding.nearByStoresSubView.top)
    }
}
