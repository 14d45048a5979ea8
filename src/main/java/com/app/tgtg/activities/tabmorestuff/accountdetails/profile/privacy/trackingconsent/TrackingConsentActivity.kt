package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.setOnSafeClickListener
import base.BaseActivity
import databinding.TrackingConsentViewBinding
import kotlinx.coroutines.launch
import utils.ViewUtils
import utils.closeScreen

/** The tracking consent: the user turns analytics and marketing on or off and saves the choice. */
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
        finishSetup()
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
}
