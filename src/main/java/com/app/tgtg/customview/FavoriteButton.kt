package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import feedback.FeedbackHelper

/** The item screen's heart: a check box that a tap turns, and that the server's answer sets. */
class FavoriteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {

    /**
     * Shows the heart [checked]; without [animate] it jumps to its new state, and [feedback] adds the
     * small touch feedback of a changed favourite.
     */
    fun setChecked(checked: Boolean, animate: Boolean, feedback: Boolean) {
        isChecked = checked
        if (!animate) jumpDrawablesToCurrentState()
        if (feedback) FeedbackHelper.showFeedback(context)
    }
}
