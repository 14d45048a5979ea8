/*
 * Shows the help-desk topic screen. onCreate inflates the layout, registers the back handler,
 * wires the view model, logs a screen event, and attaches click listeners to each topic row and
 * the toolbar back icon. A chosen topic arrives through onTopicSelected, which opens
 * ChooseQuestionActivity with the section under "faq". The view model keeps this activity as its
 * listener until onDestroy clears it.
 */
package com.app.tgtg.activities.helpdesk.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import utils.ViewHelpers
import app.analytics.AnalyticsEvent
import app.helpdesk.model.TopicSection
import navigation.ScreenNavigator
import app.helpdesk.ui.BackPressListener
import helpdesk.HelpDeskActivity
import app.helpdesk.ui.HowItWorksTopicListener
import helpdesk.MyOrderTopicListener
import app.helpdesk.ui.SignUpTopicListener
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.viewmodel.ChooseTopicViewModel
import databinding.HelpDeskChoseTopicBinding
import utils.ViewUtils

class ChooseTopicActivity : HelpDeskActivity(), ScreenNavigator {
    private lateinit var binding: HelpDeskChoseTopicBinding
    val viewModel: ChooseTopicViewModel by viewModels()

    override fun onTopicSelected(topic: TopicSection) {
        // The "faq" key must match the one ChooseQuestionViewModel reads from its saved state.
        Intent(this, ChooseQuestionActivity::class.java).apply {
            putExtra("faq", topic)
            startActivity(this)
        }.also {
            // Runs right after startActivity so the slide animation applies to this transition.
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
    }

    companion object {
        /**
         * Visibility given to the join row when no order is attached.
         */
        private const val VISIBLE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.setStatusBarColor(window, this, R.color.background_beige)
        binding = HelpDeskChoseTopicBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back presses close the screen with the slide back.
        onBackPressedDispatcher.addCallback(backPressedCallback)
        viewModel.listener = this
        viewModel.analytics.logEventWithProperties(AnalyticsEvent.SCREEN_HELPCENTER, null)
        // The join topic is hidden and disabled while an order is attached
        binding.layoutJoin.visibility = if (viewModel.isOrderPresent.value) View.INVISIBLE else VISIBLE
        // isOrderPresent is lazy, so this second read returns the value cached by the line above.
        binding.layoutJoin.isClickable = !viewModel.isOrderPresent.value
        binding.toolbar.title.text = getString(R.string.helpdesk_topic_toolbar_title)
        ViewHelpers.setOnSafeClickListener(binding.myOrderLayout, MyOrderTopicListener(this))
        ViewHelpers.setOnSafeClickListener(binding.somethingElseLayout, HowItWorksTopicListener(this))
        ViewHelpers.setOnSafeClickListener(binding.layoutJoin, SignUpTopicListener(this))
        ViewHelpers.setOnSafeClickListener(binding.toolbar.ivToolbarBack, BackPressListener(this))
        setupViews()
    }

    override fun onDestroy() {
        // The view model can outlive the activity across configuration changes, so dropping this
        // reference stops it holding a destroyed activity.
        viewModel.listener = null
        backPressedCallback.remove()
        super.onDestroy()
    }

    /**
     * Initialized when the activity is constructed, so it already exists when onCreate registers
     * it.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            ViewUtils.closeScreen(this@ChooseTopicActivity)
        }
    }
}
