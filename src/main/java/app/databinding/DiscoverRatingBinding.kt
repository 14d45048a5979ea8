/*
 * Holds a reference to every view of the discover rating card, so callers reach the bubble, stars,
 * submit and negative buttons, yes/no answers, thanks views and close button without their own
 * lookups. inflate creates the view tree and hands its root to bind. bind finds each child by id
 * and passes them to the private constructor in declaration order. The root must be a FrameLayout.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/discover_rating.xml (the discover rating card). */
class DiscoverRatingBinding private constructor(
    private val rootView: FrameLayout,
    val rbBuble: View,
    val ratingLayout: LinearLayout,
    val title: TextView,
    val storeName: TextView,
    val collectedOn: TextView,
    val questionContainer: LinearLayout,
    val question: TextView,
    val starOne: View,
    val starTwo: View,
    val starThree: View,
    val starFour: View,
    val starFive: View,
    val btnSubmit: Button,
    val negativeFeedback: LinearLayout,
    val btnNegative: Button,
    val wouldBuyAgainLayout: FrameLayout,
    val answersLayout: LinearLayout,
    val answerYes: TextView,
    val answerNo: TextView,
    val thanksImage: ImageView,
    val thanksView: TextView,
    val overlap: View,
    val closeBtn: View
) : ViewBinding {
    /**
     * Returns the FrameLayout that bind cast and passed as the first constructor argument.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverRatingBinding {
            // The view is inflated with attachToParent false, so it gets the parent's layout
            // params but is not added yet. Adding happens on the next line, and only when asked.
            val root = inflater.inflate(R.layout.discover_rating, parent, false)
            // With a null parent nothing is added, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            // bind looks up the children, so inflate and bind yield the same binding for the same
            // tree.
            return bind(root)
        }

        /**
         * Each lookup ends in !!, so a layout missing any of these ids throws NullPointerException
         * here rather than at first use. A root that is not a FrameLayout throws
         * ClassCastException on the cast.
         */
        @JvmStatic
        fun bind(root: View): DiscoverRatingBinding = DiscoverRatingBinding(
            root as FrameLayout,
            root.findViewById(R.id.rbBuble)!!,
            root.findViewById(R.id.ratingLayout)!!,
            root.findViewById(R.id.title)!!,
            root.findViewById(R.id.storeName)!!,
            root.findViewById(R.id.collectedOn)!!,
            root.findViewById(R.id.questionContainer)!!,
            root.findViewById(R.id.question)!!,
            root.findViewById(R.id.starOne)!!,
            root.findViewById(R.id.starTwo)!!,
            root.findViewById(R.id.starThree)!!,
            root.findViewById(R.id.starFour)!!,
            root.findViewById(R.id.starFive)!!,
            root.findViewById(R.id.btnSubmit)!!,
            root.findViewById(R.id.negativeFeedback)!!,
            root.findViewById(R.id.btnNegative)!!,
            root.findViewById(R.id.wouldBuyAgainLayout)!!,
            root.findViewById(R.id.answersLayout)!!,
            root.findViewById(R.id.answerYes)!!,
            root.findViewById(R.id.answerNo)!!,
            root.findViewById(R.id.thanksImage)!!,
            root.findViewById(R.id.thanksView)!!,
            root.findViewById(R.id.overlap)!!,
            root.findViewById(R.id.closeBtn)!!
        )
    }
}
