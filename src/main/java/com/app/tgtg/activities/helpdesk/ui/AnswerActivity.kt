/*
 * Shows one help-center answer: the title comes from the view model's faq, and the answer and
 * question text come from its selectedTopic. Depending on the topic, it also shows a positive
 * action button or an Instagram follow button. ChooseQuestionActivity.openTopic starts this
 * screen, passing the chosen TopicSection under the "faq" extra. onCreate registers this activity
 * as the view model's callback, so AnswerListener navigation requests (order list, contact us,
 * privacy, career page, store signup) arrive at the open methods below. onDestroy clears that
 * callback so the view model stops pointing at the finished activity.
 */
package com.app.tgtg.activities.helpdesk.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import utils.ViewHelpers
import app.analytics.AnalyticsEvent
import formatting.PriceFormatter
import bindings.AnswerBinding
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.viewmodel.AnswerViewModel
import com.app.tgtg.activities.storesignup.StoreSignupActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import contactus.ContactUsEntryData
import helpdesk.BackClickListener
import helpdesk.HelpDeskActivity
import helpdesk.InstagramClickListener
import helpdesk.NeedHelpClickListener
import helpdesk.PositiveClickListener
import helpdeskui.AnswerListener
import utils.ViewUtils
import order.dao.UserManager

class AnswerActivity : HelpDeskActivity(), AnswerListener {

    /**
     * The lazy delegate is kept and read through the viewModel getter, so the view model is first
     * created when onCreate reads it, after super.onCreate.
     */
    private val viewModelLazy = viewModels<AnswerViewModel>()
    val viewModel get() = viewModelLazy.value
    private lateinit var binding: AnswerBinding

    /**
     * Enabled from construction, so system back presses on this screen go to ViewUtils.closeScreen
     * instead of the default handling; onDestroy removes it again.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            ViewUtils.closeScreen(this@AnswerActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.setStatusBarColor(window, this, android.R.color.white)
        // binding is assigned first because the click listeners and view updates below read views
        // from it.
        AnswerBinding.inflate(layoutInflater).apply {
            this@AnswerActivity.binding = this
            setContentView(this.root)
            onBackPressedDispatcher.addCallback(backPressedCallback)
            viewModel.apply {
                // With no faq there is nothing to show: the toast and finishAfterTransition close
                // the screen, and return leaves onCreate before any listener or view text is set.
                if (faq == null) {
                    Toast.makeText(this@AnswerActivity, getString(R.string.generic_err_undefined_error), Toast.LENGTH_SHORT).show()
                    finishAfterTransition()
                    return
                }

                // From here on, AnswerListener calls from the view model reach this activity until
                // onDestroy sets the callback back to null.
                callback = this@AnswerActivity

                if (selectedTopic != null) {
                    analytics.logEvent(AnalyticsEvent.SCREEN_HELPCENTER_TOPIC, "Topic", selectedTopic!!.analyticsName)
                }

                // A topic with a button shows the positive button with the topic's buttonText and
                // hides the need-help row in its place.
                if (selectedTopic!!.hasButton) {
                    btnPositive.setText(selectedTopic!!.buttonText!!)
                    btnPositive.visibility = View.VISIBLE
                    ViewHelpers.setVisible(layoutNeedHelp, false)
                }

                // The Instagram button appears only when app settings return a non-empty URL; a
                // null or empty URL leaves the button as the layout declares it.
                if (selectedTopic!!.showInstagram) {
                    val instagramUrl = UserManager.instance.getAppSettings().getInstagramUrl()
                    if (!instagramUrl.isNullOrEmpty()) {
                        btnFollowOnInsta.visibility = View.VISIBLE
                        ViewHelpers.setOnSafeClickListener(btnFollowOnInsta, InstagramClickListener(this@AnswerActivity))
                    }
                }

                toolbar.tvTitle.setText(viewModel.faq?.title ?: throw IllegalStateException("TOPIC HAS NOT BEEN SET!"))
                tvAnswer.setText(viewModel.selectedTopic!!.answer)
                // the override text wins over the default question text when set
                tvQuestion.setText(if (viewModel.selectedTopic!!.questionOverride != 0) viewModel.selectedTopic!!.questionOverride
                else viewModel.selectedTopic!!.question)
            }

            // set listeners
            ViewHelpers.setOnSafeClickListener(this.layoutNeedHelp, NeedHelpClickListener(this@AnswerActivity))
            // These listeners are attached only after the view model block succeeds, so the faq ==
            // null path leaves every button without a handler.
            ViewHelpers.setOnSafeClickListener(this.toolbar.ivToolbarBack, BackClickListener(this@AnswerActivity))
            ViewHelpers.setOnSafeClickListener(this.btnPositive, PositiveClickListener(this@AnswerActivity))
            setAnalyticsScreenName()
        }
    }

    /**
     * The callback is cleared and the back callback removed before super.onDestroy, so no
     * navigation request or back press reaches a destroyed activity.
     */
    override fun onDestroy() {
        viewModel.callback = null
        backPressedCallback.remove()
        super.onDestroy()
    }

    override fun openOrderList() {
        // Request code 1000 is also used by openContactUs, so a result cannot tell these two
        // screens apart by code alone.
        startActivityForResult(Intent(this, OrderListActivity::class.java), 1000)
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    override fun openContactUs(entryData: ContactUsEntryData) {
        // The ContactUsEntryData from the view model travels under the "entryData" extra.
        val intent = Intent(this, ContactUsActivity::class.java).putExtra("entryData", entryData)
        startActivityForResult(intent, 1000)
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    override fun openPrivacy() {
        startActivityForResult(Intent(this, PrivacyActivity::class.java), 2)
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    /**
     * Unlike the other open methods, this one requests no activity result and sets no transition
     * animation; "career", id and i go straight to PriceFormatter.openWebView.
     */
    override fun openCareer(i: Int, id: String) {
        PriceFormatter.openWebView(this, "career", id, i, false)
    }

    override fun openStoreSignup() {
        startActivityForResult(Intent(this, StoreSignupActivity::class.java), 710)
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }
}
