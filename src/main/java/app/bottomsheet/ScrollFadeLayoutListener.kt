/*
 * Runs once per registration. It hides the fade image when the scroll view is shorter than its
 * first child plus the vertical padding, then unregisters itself.
 */
package app.bottomsheet

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.app.tgtg.customview.BottomFadingScrollView

class ScrollFadeLayoutListener(private val scrollView: BottomFadingScrollView, private val fadeImage: ImageView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        scrollView.getChildAt(0)?.let{ content ->
            val contentHeight = content.height
            val scrollViewHeight = scrollView.height
            val padding = scrollView.paddingTop + scrollView.paddingBottom

            // Example: with content 800 and padding 32, a 600-high scroll view gives 600 < 832, so
            // the image is hidden. At a height of 900 the image stays as it is.
            if (scrollViewHeight < contentHeight + padding) {
                fadeImage.visibility = View.GONE
            }
        }

        // Removed after the first call whether or not a child existed, so later layouts never
        // change the image.
        scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
