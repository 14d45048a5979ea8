/*
 * Binds each TopicItem of the fixed list to a row: its question text, plus a divider that the
 * item's showTopicDivider flag shows or hides. Adapter positions map one-to-one onto the list.
 */
package helpdeskui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import utils.ViewHelpers
import androidx.recyclerview.widget.RecyclerView
import app.helpdesk.model.TopicItem
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.ChooseQuestionActivity

/** The questions of a help-centre section; a tap reports the row's position to [onClick]. */
class QuestionAdapter(
    private val questions: List<TopicItem>,
    private val activity: ChooseQuestionActivity,
    private val onClick: ChooseQuestionActivity.OnQuestionClickListener
) : RecyclerView.Adapter<QuestionAdapter.QuestionHolder>() {

    class QuestionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvQuestion)
        val divider: View = view.findViewById(R.id.divider)
    }

    /**
     * Inflated against the parent so the row gets its layout params, but not attached; the
     * RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHolder =
        QuestionHolder(LayoutInflater.from(activity).inflate(R.layout.help_question_item, parent, false))

    override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
        val item = questions[position]
        holder.title.setText(item.question)
        ViewHelpers.setVisible(holder.divider, item.showTopicDivider)
        // The position is read at tap time, not captured at bind time, so a row that moved after
        // binding still reports where it sits now.
        ViewHelpers.setOnSafeClickListener(holder.itemView) { onClick.onItemClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = questions.size
}
