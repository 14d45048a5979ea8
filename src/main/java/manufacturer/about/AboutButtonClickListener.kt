package manufacturer.about

import android.widget.TextView
import androidx.cardview.widget.CardView

/** A quiz answer: each tap marks or unmarks it, and the screen records the answer [id]. */
class AboutButtonClickListener(
    private val card: CardView,
    private val fragment: AboutQuizFragment,
    private val label: TextView,
    private val id: Int
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        card.isActivated = !card.isActivated
        label.isActivated = card.isActivated
        fragment.callback?.setAnswered(id, card.isActivated)
    }
}
