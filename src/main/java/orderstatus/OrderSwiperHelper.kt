package orderstatus

import android.content.Context
import android.widget.LinearLayout
import app.orderstatus.OrderInfoLayout
import com.app.tgtg.activities.orderview.OrderActivity

/**
 * The order screen's column of sections (status, what's next) above the collect sheet; the
 * collect countdown finds the status section's cancel and help controls through it.
 */
class OrderSwiperHelper(context: Context, private val activity: OrderActivity) : LinearLayout(context) {

    init {
        orientation = VERTICAL
    }

    /** Shows [sections], in order, in place of the ones shown before. */
    fun setSections(sections: List<OrderInfoLayout>) {
        removeAllViews()
        sections.forEach { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // the sections set list-row layout params on themselves when they bind; a column takes its own
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.layoutParams !is LayoutParams) child.layoutParams = generateLayoutParams(child.layoutParams)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
