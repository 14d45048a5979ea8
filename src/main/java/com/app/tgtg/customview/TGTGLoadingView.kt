package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.app.tgtg.R

/**
 * The app's loading animation: a looping Lottie view. Until a composition is set it shows a plain
 * placeholder shape.
 */
class TGTGLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LottieAnimationView(context, attrs) {
    init {
        setImageResource(R.drawable.loading_placeholder)
        repeatCount = LottieDrawable.INFINITE
    }
}
