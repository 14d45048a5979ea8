/*
 * Lists the questions of one help-center category, taken from the view model's faq, in a vertical
 * RecyclerView. A tapped question goes either to AnswerActivity or to store signup. onCreate
 * checks faq, registers this activity as the view model's listener, and logs a category screen
 * event. It then builds the QuestionAdapter with a QuestionClickListener bound to this activity.
 * openTopic picks the destination from the chosen question's actionType, and onDestroy clears the
 * listener and the back callback.
 */
package com.app.tgtg.activities.helpdesk.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import utils.ViewHelpers
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsEvent
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.viewmodel.ChooseQuestionViewModel
import com.app.tgtg.activities.storesignup.StoreSignupActivity
import helpdesk.HelpDeskActivity
import helpdesk.QuestionClickListener
import helpdesk.QuestionListBackClickListener
import app.helpdesk.model.TopicSection
import helpdeskui.ChooseQuestionListener
import helpdeskui.QuestionAdapter
import questionbindings.ChooseQuestionBinding
import utils.ViewUtils

class ChooseQuestionActivity : HelpDeskActivity(), ChooseQuestionListener {

    private val viewModelLazy = viewModels<ChooseQuestionViewModel>()
    val viewModel get() = viewModelLazy.value
    private lateinit var binding: ChooseQuestionBinding
    private lateinit var viewAdapter: QuestionAdapter
    /**
     * Created in onCreate before the adapter, which receives it as its click handler.
     */
    private lateinit var onClick: QuestionClickListener
    
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            ViewUtils.closeScreen(this@ChooseQuestionActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.setStatusBarColor(window, this, android.R.color.white)
        ChooseQuestionBinding.inflate(layoutInflater).apply {
            this@ChooseQuestionActivity.binding = this
            setContentView(this.root)
            onBackPressedDispatcher.addCallback(backPressedCallback)
            viewModel.apply {
                // Returning here skips the toolbar, adapter and RecyclerView setup below.
                if (faq == null) {
                    Toast.makeText(this@ChooseQuestionActivity, getString(R.string.generic_err_undefined_error), Toast.LENGTH_SHORT).show()
                    finishAfterTransition()
                    return
                }
                
                listener = this@ChooseQuestionActivity

                val topic = faq
                if (topic != null) {
                    // Manufacturers_Item is a Boolean that is true only when order is non-null and
                    // its orderType is "MANUFACTURER"; a null order yields false.
                    analytics.logEventWithProperties(AnalyticsEvent.SCREEN_HELPCENTER_CATEGORY, mapOf(
                        Pair("Category", topic.name),
                        Pair("Manufacturers_Item", "MANUFACTURER" == topic.order?.orderType)

                    ))
                }
            }
            onClick = QuestionClickListener(this@ChooseQuestionActivity)

            // title is treated as a text resource id and resolved through getText.
            this.toolbar.tvTitle.text = getText(viewModel.faq?.title ?: throw IllegalStateException("TOPIC HAS NOT BEEN SET!"))
            // The adapter gets the category's questions, this activity and the shared click
            // listener; a null faq here throws instead of showing an empty list.
            viewAdapter = QuestionAdapter(
                viewModel.faq?.questions ?: throw IllegalStateException("TOPIC HAS NOT BEEN SET!"),
                this@ChooseQuestionActivity,
                onClick
            )

            ViewHelpers.setOnSafeClickListener(this.toolbar.ivToolbarBack, QuestionListBackClickListener(this@ChooseQuestionActivity))

            this.rvQuestions.layoutManager = LinearLayoutManager(this@ChooseQuestionActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            this.rvQuestions.adapter = viewAdapter
            setAnalyticsScreenName()
        }
    }

    override fun onDestroy() {
        viewModel.listener = null
        backPressedCallback.remove()
        super.onDestroy()
    }

    /**
     * Example: if selectedPos is 2 and questions[2].actionType is 8, store signup opens with
     * SKIP_INTRO true; if selectedPos is null or the actionType is anything else, AnswerActivity
     * receives the whole category as "faq". A non-null selectedPos must be a valid index into
     * questions.
     */
    override fun openTopic(category: TopicSection) {
        val intent = if (category.selectedPos != null && category.questions[category.selectedPos!!].actionType == 8) {
            Intent(this, StoreSignupActivity::class.java).putExtra("SKIP_INTRO", true)
        } else {
            Intent(this, AnswerActivity::class.java).putExtra("faq", category)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    /**
     * A callback contract that reports a question tap by its position in the list.
     */
    interface OnQuestionClickListener {
        fun onItemClick(position: Int)
    }
}
