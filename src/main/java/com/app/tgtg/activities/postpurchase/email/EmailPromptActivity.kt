package com.app.tgtg.activities.postpurchase.email

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.postpurchase.email.EmailPromptModel
import base.BaseActivity
import com.app.tgtg.R
import databinding.PostPurchasePromptBinding
import kotlinx.coroutines.launch
import routing.Navigator
import utils.ViewUtils

/**
 * The post-purchase e-mail prompt (extras DESTINATIONS, RECEIPT_ID, STORE_NAME): a valid address
 * is sent for the order through [EmailPromptModel], then the next post-purchase screen opens, as
 * it does on skip.
 */
class EmailPromptActivity : BaseActivity() {

    lateinit var binding: PostPurchasePromptBinding
    private val model by lazy { EmailPromptModel(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PostPurchasePromptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleText.setText(R.string.postpurchase_email_promt_title)
        binding.hintText.setText(R.string.postpurchase_email_promt_hint)
        binding.confirmButton.setText(R.string.postpurchase_prompt_confirm)
        binding.skipButton.setText(R.string.postpurchase_email_promt_skip_button)
        binding.valueInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        binding.valueInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) binding.confirmButton.performClick()
            true
        }
        binding.confirmButton.setOnClickListener { confirm() }
        binding.skipButton.setOnClickListener { next() }
        EventTrackingManager.trackScreen(AnalyticsEvent.SCREEN_POST_PURCHASE_EMAIL)
        finishSetup()
    }

    private fun confirm() {
        val email = binding.valueInput.text?.toString().orEmpty()
        // Empty input gets the same error message as malformed input.
        if (email.isEmpty() || ViewUtils.isInvalidEmail(email)) {
            binding.errorText.setText(R.string.postpurchase_email_promt_error_valid_email)
            binding.errorText.visibility = View.VISIBLE
            return
        }
        binding.errorText.visibility = View.GONE
        launch {
            // The model reports and swallows its errors, so the flow goes on either way.
            model.updateUser(email, intent.getStringExtra("RECEIPT_ID"))
            next()
            EventTrackingManager.logEvent(AnalyticsEvent.ACTION_EMAIL_POST_PURCHASE_ACCEPTED, null)
        }
    }

    private fun next() = Navigator.navigateOn(this)
}
