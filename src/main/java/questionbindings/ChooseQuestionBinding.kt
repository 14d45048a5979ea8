/*
 * Wraps layout/choose_question.xml in typed fields: inflate builds the view with no parent, then
 * bind looks up the toolbar title, back button and question list by id.
 */
package questionbindings

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R

/** The view binding of layout/choose_question.xml. */
class ChooseQuestionBinding private constructor(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val rvQuestions: RecyclerView
) {
    class Toolbar(val tvTitle: TextView, val ivToolbarBack: ImageView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChooseQuestionBinding =
            bind(inflater.inflate(R.layout.choose_question, null, false))

        /**
         * A missing id fails at !! with NullPointerException, and a root that is not a
         * LinearLayout fails the cast with ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): ChooseQuestionBinding = ChooseQuestionBinding(
            root as LinearLayout,
            Toolbar(root.findViewById<TextView>(R.id.tvTitle)!!, root.findViewById<ImageView>(R.id.ivToolbarBack)!!),
            root.findViewById<RecyclerView>(R.id.rvQuestions)!!
        )
    }
}
