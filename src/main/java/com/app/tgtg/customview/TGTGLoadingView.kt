package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import app.discover.LoadingResultHandler
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieDrawable
import com.app.tgtg.R

/**
 * The app's loading animation: a looping Lottie view of the logo animation, on its plate once the
 * animation is loaded (LoadingResultHandler); until then it shows a plain placeholder shape.
 */
class TGTGLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LottieAnimationView(context, attrs) {
    init {
        setImageResource(R.drawable.loading_placeholder)
        repeatCount = LottieDrawable.INFINITE
        // The handler is a raw LottieListener (it takes the composition as an Object).
        @Suppress("UNCHECKED_CAST")
        val onLoaded = LoadingResultHandler(this, 1) as LottieListener<LottieComposition>
        LottieCompositionFactory.fromAsset(context, "logo_animation.json").addListener(onLoaded)
    }
}
