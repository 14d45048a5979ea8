/*
 * Puts the shared prompt layout into phone mode: the country-code field is shown, the keyboard is
 * for phone numbers, and the texts are the phone ones. Confirm checks the input on the device and
 * shows the error text when it is invalid. Otherwise it saves both fields on a freshly fetched
 * user. Only a successful save moves on; a failure shows the error and keeps the screen.
 */
package com.app.tgtg.activities.postpurchase.phone

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.login.LoginViewModel
import databinding.PostPurchasePromptBinding
import kotlinx.coroutines.launch
import routing.Navigator
import utils.ViewUtils

/**
 * The post-purchase phone prompt (extras DESTINATIONS, RECEIPT_ID, STORE_NAME): a country code and
 * number are stored on the user at the server, then the next post-purchase screen opens, as it
 * does on skip.
 */
class PhonePromptActivity : BaseActivity() {

    lateinit var binding: PostPurchasePromptBinding
    /**
     * Built on first use, so only a confirm with valid input creates it.
     */
    private val userRepository by lazy { LoginViewModel.userRepository(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PostPurchasePromptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleText.setText(R.string.postpurchase_phone_prompt_title)
        binding.hintText.setText(R.string.postpurchase_phone_prompt_hint)
        binding.confirmButton.setText(R.string.postpurchase_prompt_confirm)
        binding.skipButton.setText(R.string.postpurchase_email_promt_skip_button)
        binding.countryCodeInput.visibility = View.VISIBLE
        binding.valueInput.inputType = InputType.TYPE_CLASS_PHONE
        binding.valueInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) binding.confirmButton.performClick()
            // Returns true for every editor action, not just Done, so the editor's own handling of
            // the others is skipped.
            true
        }
        binding.confirmButton.setOnClickListener { confirm() }
        binding.skipButton.setOnClickListener { next() }
        finishSetup()
    }

    private fun confirm() {
        // Example: " +44 " trims to "+44" and loses the plus, leaving "44".
        val countryCode = binding.countryCodeInput.text?.toString().orEmpty().trim().removePrefix("+")
        // All whitespace is dropped, so "612 345 678" becomes "612345678".
        val number = binding.valueInput.text?.toString().orEmpty().filter { !it.isWhitespace() }
        // Both parts must be digits only. The code must not be empty, and the number needs at
        // least six digits, so "12345" is rejected.
        if (countryCode.isEmpty() || !countryCode.all { it.isDigit() } || number.length < 6 || !number.all { it.isDigit() }) {
            binding.errorText.setText(R.string.postpurchase_phone_prompt_error)
            binding.errorText.visibility = View.VISIBLE
            return
        }
        binding.errorText.visibility = View.GONE
        launch {
            try {
                // The current user is fetched first, so the saved copy changes only the two phone
                // fields.
                val user = userRepository.fetchUser()
                userRepository.updateUser(user.copy(phoneCountryCode = countryCode, phoneNumber = number))
            } catch (t: Throwable) {
                ViewUtils.showError(this@PhonePromptActivity, t)
                return@launch
            }
            next()
        }
    }

    private fun next() = Navigator.navigateOn(this)
}
