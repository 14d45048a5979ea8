/*
 * Binds the answer layout's views: inflate builds the layout with no parent and hands its root to
 * bind, which casts it to LinearLayout and finds each view by id, grouping the title and back icon
 * in Toolbar.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/answer.xml. */
class AnswerBinding private constructor(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val tvQuestion: TextView,
    val tvAnswer: TextView,
    val btnPositive: Button,
    val btnFollowOnInsta: Button,
    val layoutNeedHelp: View
) {
    /**
     * Both views are searched from the layout's root.
     */
    class Toolbar(val tvTitle: TextView, val ivToolbarBack: ImageView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AnswerBinding = bind(inflater.inflate(R.layout.answer, null, false))

        /**
         * A missing id throws NullPointerException at its !!, and a root that is not a
         * LinearLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): AnswerBinding = AnswerBinding(
            root as LinearLayout,
            Toolbar(root.findViewById<TextView>(R.id.tvTitle)!!, root.findViewById<ImageView>(R.id.ivToolbarBack)!!),
            root.findViewById<TextView>(R.id.tvQuestion)!!,
            root.findViewById<TextView>(R.id.tvAnswer)!!,
            root.findViewById<Button>(R.id.btnPositive)!!,
            root.findViewById<Button>(R.id.btnFollowOnInsta)!!,
            root.findViewById<View>(R.id.layoutNeedHelp)!!
        )
    }
}
