/*
 * Wraps the parcels quiz layout's root view and its five included quiz buttons, each with its own
 * card and title views.
 */
package bindings

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.app.tgtg.R

/** The view binding of layout/manufacturer_about2.xml (the parcels quiz). */
class AboutQuizBinding private constructor(
    val root: View,
    val about2Button0: QuizButton,
    val about2Button1: QuizButton,
    val about2Button2: QuizButton,
    val about2Button3: QuizButton,
    val about2Button4: QuizButton
) {
    /** One included layout/about_quiz_button.xml. */
    class QuizButton(val root: View, val buttonCardView: CardView, val title: TextView)

    companion object {
        /**
         * Looks up the card and title inside the given included view, so the five buttons, which
         * use the same child ids, each get their own children.
         */
        private fun button(view: View) =
            QuizButton(view, view.findViewById<CardView>(R.id.buttonCardView), view.findViewById<TextView>(R.id.title))

        /**
         * Static for Java callers; each button is found under root by its include id.
         */
        @JvmStatic
        fun bind(root: View): AboutQuizBinding = AboutQuizBinding(
            root,
            button(root.findViewById<View>(R.id.about2Button0)),
            button(root.findViewById<View>(R.id.about2Button1)),
            button(root.findViewById<View>(R.id.about2Button2)),
            button(root.findViewById<View>(R.id.about2Button3)),
            button(root.findViewById<View>(R.id.about2Button4))
        )
    }
}
