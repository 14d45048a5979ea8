package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import android.os.Bundle
import androidx.activity.viewModels
import utils.setOnSafeClickListener
import app.bottomsheet.ConfirmPopupBuilder
import base.BaseActivity
import com.app.tgtg.R
import consent.ConsentCategory
import databinding.TrackingConsentViewBinding
import kotlinx.coroutines.launch
import utils.ViewUtils
import utils.closeScreen

/** The tracking consent: the user turns analytics and marketing on or off and saves the choice, or declines all; what marketing covers opens in a popup. */
class TrackingConsentActivity : BaseActivity() {

    val viewModel: TrackingConsentViewModel by viewModels()
    lateinit var binding: TrackingConsentViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TrackingConsentViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val saved = viewModel.settings
        binding.analyticsSwitch.isChecked = saved.analyticsEnabled
        binding.marketingSwitch.isChecked = saved.marketingEnabled
        binding.backButton.setOnSafeClickListener { closeScreen() }
        binding.btnSave.setOnSafeClickListener { saveConsent() }
        // The first commit's handlers of this screen: decline all (kind 6) and what marketing covers (kind 8).
        binding.btnDecline.setOnClickListener(app.ui.ActionClickListener(6, this))
        binding.marketingInfo.setOnClickListener(app.clicks.ViewClickListener(8, this))
        finishSetup()
    }

    /** Shows what [category] covers: its header, its description and its options. */
    fun showConsentDetails(category: ConsentCategory) {
        ConfirmPopupBuilder(this).apply {
            setTitleRes(category.title)
            descriptionText = (listOf(getString(category.description)) + category.options.map { "• " + getString(it) })
                .joinToString("\n\n")
            setPositiveTextRes(R.string.view_click_popup_ok)
        }.show()
    }

    /** Saves the switches' choice and closes the screen. */
    fun saveConsent() {
        launch {
            try {
                viewModel.saveConsent(binding.analyticsSwitch.isChecked, binding.marketingSwitch.isChecked)
                closeScreen()
            } catch (t: Throwable) {
                ViewUtils.showError(this@TrackingConsentActivity, t)
            }
        }
    }

    /** Declines all tracking: both switches off, saved (and the screen closed) as the save button does. */
    fun applyChoices() {
        binding.analyticsSwitch.isChecked = false
        binding.marketingSwitch.isChecked = false
        saveConsent()
    }
}
