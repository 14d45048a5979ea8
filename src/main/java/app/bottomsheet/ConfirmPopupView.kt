package app.bottomsheet

import android.content.Context
import android.widget.FrameLayout

/** The frame of the app's popups: never taller than [maxHeight] (0 means no cap). */
class ConfirmPopupView(context: Context) : FrameLayout(context) {
    var maxHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val capped = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, capped)
    }
}
