/*
 * A ScrollView whose top fading edge has zero strength, so only its bottom edge fades.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class BottomFadingScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs, 0) {
    override fun getTopFadingEdgeStrength(): Float {
        return 0f
    }
}
