package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit

import android.os.Bundle
import android.util.Patterns
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import utils.setOnSafeClickListener
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country
import databinding.EditDataBinding
import kotlinx.coroutines.launch
import profile.edit.handlers.EmailStatusHandler
import profile.edit.handlers.EmailStatusUpdater
import profile.edit.handlers.SaveClickHandler
import profile.edit.handlers.initCountryUiCoroutine
import utils.ViewUtils

/**
 * Edit profile: the e-mail, with its verification state from the server, and the country. Saving
 * a new address first asks the server where the e-mail stands (source 2); the answer decides
 * whether the change is requested at once or after a pending one is confirmed.
 */
class EditDataActivity : BaseActivity() {

    val viewModel: EditDataViewModel by viewModels()
    lateinit var binding: EditDataBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditDataBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivToolbarBack.setOnSafeClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnSaveEmail.setOnSafeClickListener { viewModel.fetchEmailStatus(2) }
        binding.btnResend.setOnSafeClickListener { SaveClickHandler(this).invoke(it) }
        binding.cancelEmailBtn.setOnSafeClickListener {
            resetEmailInput()
            refreshEmailViews()
        }
        viewModel.emailChangeLiveData.observe(this) { EmailStatusUpdater(this).invoke(it) }
        viewModel.emailChange.observe(this) { EmailStatusHandler(this).invoke(it) }
        launch { initCountryUiCoroutine(this@EditDataActivity, binding) }
        viewModel.fetchEmailStatus(1)
        finishSetup()
    }

    fun fillEmail(email: String) {
        binding.emailInput.setText(email)
    }

    /** The input shows the user's current address again. */
    fun resetEmailInput() {
        fillEmail(viewModel.userManager.currentUser().email.orEmpty())
    }

    /** The verification part is hidden until a status asks for it. */
    fun refreshEmailViews() {
        binding.verifyEmailLayout.isVisible = false
    }

    /** Shows the user's country among [countries] by its name (the ISO code when it isn't listed). */
    fun setupCountries(countryIso: String, countries: List<Country>) {
        binding.tvCountry.text = countries.firstOrNull { it.iso.equals(countryIso, true) }?.displayName ?: countryIso
    }

    fun hideKeyboard() = ViewUtils.hideKeyboard(this)

    fun showLoading(show: Boolean) {
        binding.loading.isVisible = show
    }

    fun clearEmailFocus() {
        binding.emailInput.clearFocus()
    }

    companion object {
        /**
         * Asks for the change to [email] (source 2). An empty or malformed address is refused with
         * a message; the current address changes nothing.
         */
        @JvmStatic
        fun saveEmail(activity: EditDataActivity, email: String) {
            val trimmed = email.trim()
            if (trimmed.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(trimmed).matches()) {
                Toast.makeText(activity, R.string.profile_email_invalid, Toast.LENGTH_SHORT).show()
                return
            }
            if (trimmed.equals(activity.viewModel.userManager.currentUser().email, ignoreCase = true)) return
            activity.viewModel.requestEmailChange(trimmed, 2)
        }
    }
}
