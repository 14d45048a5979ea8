package app.orderstatus

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Once [text] is laid out: [readMore] shows only when [text] is cut off at its line limit
 * ([observed] is the view whose layout is observed, the text view itself).
 */
class ReadMoreLayoutListener(
    private val observed: TextView,
    private val text: TextView,
    private val readMore: TextView,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        observed.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val layout = text.layout ?: return
        val cut = layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0
        readMore.visibility = if (cut || text.lineCount > text.maxLines) View.VISIBLE else View.GONE
    }
}
