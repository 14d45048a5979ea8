/*
 * Wraps the recommendation settings screen: a toolbar holder, the recommendation switch, an
 * off-content text, and the content area. The content area holds a category container, two diet
 * preference containers and three collection time containers, plus clear and positive buttons.
 * bind looks up each of these once under a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.app.tgtg.R

/** The view binding of layout/recommendation.xml. */
class RecommendationBinding private constructor(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val recommendationSwitch: SwitchCompat,
    val recommendationOffContent: TextView,
    val content: LinearLayout,
    val categoryContent: LinearLayout,
    val dietPreferenceContent1: LinearLayout,
    val dietPreferenceContent2: LinearLayout,
    val collectionTimeContent1: LinearLayout,
    val collectionTimeContent2: LinearLayout,
    val collectionTimeContent3: LinearLayout,
    val clearButton: Button,
    val btnPositive: Button
) {
    /** The screen's toolbar row: its layout, title and back button. */
    class Toolbar(val toolbar: View, val title: View, val backButton: View)

    companion object {
        /**
         * Inflates with no parent, so the root has no LayoutParams until it is added to a
         * container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RecommendationBinding = bind(inflater.inflate(R.layout.recommendation, null, false))

        /**
         * Toolbar's three parameters are typed as plain View, so those lookups accept any view
         * type. The other types come from the parameters their arguments fill, so the numbered
         * containers must stay in order: swapping collectionTimeContent1 and
         * collectionTimeContent3 would compile yet bind them the wrong way round.
         */
        @JvmStatic
        fun bind(root: View): RecommendationBinding = RecommendationBinding(
            root as LinearLayout,
            Toolbar(root.findViewById(R.id.toolbar)!!, root.findViewById(R.id.title)!!, root.findViewById(R.id.backButton)!!),
            root.findViewById(R.id.recommendationSwitch)!!,
            root.findViewById(R.id.recommendationOffContent)!!,
            root.findViewById(R.id.content)!!,
            root.findViewById(R.id.categoryContent)!!,
            root.findViewById(R.id.dietPreferenceContent1)!!,
            root.findViewById(R.id.dietPreferenceContent2)!!,
            root.findViewById(R.id.collectionTimeContent1)!!,
            root.findViewById(R.id.collectionTimeContent2)!!,
            root.findViewById(R.id.collectionTimeContent3)!!,
            root.findViewById(R.id.clearButton)!!,
            root.findViewById(R.id.btnPositive)!!
        )
    }
}
