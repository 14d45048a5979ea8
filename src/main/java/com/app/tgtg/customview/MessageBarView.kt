package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** A one-line message bar at the top of the main screen; [hide] takes it away. */
class MessageBarView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun hide() {
        visibility = View.GONE
    }
}
