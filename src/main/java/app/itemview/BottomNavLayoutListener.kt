package app.itemview

import android.view.View
import android.view.ViewTreeObserver
import com.app.tgtg.activities.itemview.ItemViewActivity
import databinding.ItemViewBinding

/**
 * The bar of a sold-out item, once laid out: it shows at once (there is no countdown to slide in
 * with); the content leaves room for it below once the sold-out module is laid out
 * (ScrollPositionListener, from ItemViewActivity.refreshLayout).
 */
class BottomNavLayoutListener(
    private val bottomNav: View,
    private val binding: ItemViewBinding,
    private val activity: ItemViewActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        bottomNav.viewTreeObserver.removeOnGlobalLayoutListener(this)
        binding.bottomNavShadow.visibility = View.VISIBLE
        binding.bottomNavLayout.visibility = View.VISIBLE
    }
}
