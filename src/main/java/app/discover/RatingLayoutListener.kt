/*
 * Runs once after layout to start the rating card's slide. It measures how much taller
 * questionContainer is than question, then after 500 ms posts one TranslateRunnable per star and
 * one HolderTranslateRunnable for the card, all using that distance.
 */
package app.discover

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

class RatingLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {

    private val target: View
    private val card: RatingCardView

    constructor(target: TextView, card: RatingCardView) {
        this.target = target
        this.card = card
    }

    override fun onGlobalLayout() {
        // Removes itself first, so only the first layout pass starts the animation.
        target.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // For example, a container 120 px tall around a question 40 px tall gives 80 px.
        val translationAmount: Float =
            (card.binding.questionContainer.height - card.binding.question.height).toFloat()
        for (star in card.starViews) {
            Handler(Looper.getMainLooper()).postDelayed(
                TranslateRunnable(star, translationAmount),
                500L
            )
        }
        Handler(Looper.getMainLooper()).postDelayed(
            HolderTranslateRunnable(card, translationAmount),
            500
        )
    }
}
