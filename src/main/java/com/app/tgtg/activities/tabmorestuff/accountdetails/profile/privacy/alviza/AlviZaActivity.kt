/*
 * Shows one confirmation screen in one of two modes, chosen by the ACTION extra that the view
 * model reads: account deletion or a request for the user's data. onCreate asks the view model for
 * the mode and fills the title, image, description and buttons through bindContent; the OK button
 * then branches on the same check. In delete mode a confirmation popup comes first, while in data
 * mode SendDataAction runs directly. The result this activity returns goes to PrivacyActivity,
 * which closes afterwards in either case.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import utils.closeScreen
import com.app.tgtg.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.PrivacyBinding
import app.alviza.DeleteAccountAction
import app.bottomsheet.ConfirmPopupBuilder
import app.alviza.SendDataAction
import base.BaseActivity

@AndroidEntryPoint
class AlviZaActivity : BaseActivity() {

    lateinit var binding: PrivacyBinding

    /**
     * Built by Hilt. Its SavedStateHandle receives the intent extras, which is where the ACTION
     * key is read from.
     */
    val viewModel by viewModels<AlviZaViewModel>()

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeScreen()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check for valid action given
        if (!intent.hasExtra("ACTION")) {
            finish()
        }

        binding = PrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // set back button handling
        onBackPressedDispatcher.addCallback(backPressedCallback)

        // init content values
        if (viewModel.isDeleteAccount()) {
            bindContent(
                R.string.privacy_delete_account_title,
                R.drawable.fig_air_balloon,
                R.string.privacy_delete_account_description,
                R.string.privacy_delete_account_positive_button,
                R.drawable.button_primary_warning_bg_states,
            )
        } else {
            bindContent(
                R.string.privacy_request_data_title,
                R.drawable.orangeslice_lock,
                R.string.privacy_request_data_description,
                R.string.privacy_request_data_positive_button,
                R.drawable.button_primary_main_bg_states,
            )
        }

        // init listeners
        binding.toolbar.backButton.setOnClickListener { backPressedCallback.handleOnBackPressed() }
        binding.btnOk.setOnClickListener {
            if (viewModel.isDeleteAccount()) deleteAccount() else requestUserData()
        }
        // Closes without setting a result, so the caller receives a cancel.
        binding.btnCancel.setOnClickListener { finish() }

        finishSetup()
    }

    /** Asks for a confirmation, whose positive button deletes the account. */
    fun deleteAccount() = ConfirmPopupBuilder(this).run {
        setTitleRes(R.string.privacy_delete_account_popup_title)
        setDescriptionRes(R.string.privacy_delete_account_popup_description)
        setPositiveTextRes(R.string.privacy_delete_account_popup_positive_button)
        setNegativeTextRes(R.string.privacy_delete_account_popup_negative_button)
        positiveBackgroundRes = R.drawable.button_primary_warning_bg_states
        setPositiveAction(DeleteAccountAction(this@AlviZaActivity))
        show()
    }

    /** Mails the user's data to the user's address. */
    fun requestUserData() = SendDataAction(this).invoke()

    override fun onDestroy() {
        backPressedCallback.remove()
        super.onDestroy()
    }

    /**
     * Fills the shared layout for the current mode; the two calls in onCreate differ only in these
     * five resources.
     */
    private fun bindContent(
        @StringRes titleRes: Int,
        @DrawableRes imageRes: Int,
        @StringRes descriptionRes: Int,
        @StringRes buttonOkRes: Int,
        @DrawableRes buttonOkStateRes: Int,
    ) {
        binding.apply {
            // set params
            tvTitle.setText(titleRes)
            ivCover.setImageResource(imageRes)
            tvDescription.setText(descriptionRes)
            btnOk.setText(buttonOkRes)
            btnOk.background = AppCompatResources.getDrawable(this@AlviZaActivity, buttonOkStateRes)
            btnCancel.setText(R.string.privacy_delete_account_negative_button)
            // The cancel button, always labelled with the delete-account string, is shown only in
            // delete mode.
            btnCancel.visibility = if (viewModel.isDeleteAccount()) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
