package app.itemview

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.f
import com.app.tgtg.activities.itemview.ItemViewActivity
import databinding.ItemViewBinding

/**
 * The bar of a sold-out item, once laid out: the content gets room below for it, and it shows at
 * once (there is no countdown to slide in with).
 */
class BottomNavLayoutListener(
    private val bottomNav: View,
    private val binding: ItemViewBinding,
    private val activity: ItemViewActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        bottomNav.viewTreeObserver.removeOnGlobalLayoutListener(this)
        binding.itemViewScrollView.f(bottom = bottomNav.height)
        binding.bottomNavShadow.visibility = View.VISIBLE
        binding.bottomNavLayout.visibility = View.VISIBLE
    }
}
