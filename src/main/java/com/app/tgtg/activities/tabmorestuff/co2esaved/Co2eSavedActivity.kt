/*
 * Sets up the shared impact-detail layout with this screen's title and description, then loads the
 * saved amount from the view model in a coroutine. Exactly zero hides the value and description
 * and shows an empty state; any other amount is written in kg or converted to whole pounds. A
 * failed load is shown as an error, and the value stays unset.
 */
package com.app.tgtg.activities.tabmorestuff.co2esaved

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import utils.setOnSafeClickListener
import base.BaseActivity
import com.app.tgtg.R
import databinding.ImpactDetailBinding
import formatting.PriceFormatter
import kotlinx.coroutines.launch
import model.ErrorState
import utils.ViewUtils

/** The CO2e the user avoided by saving bags, in kg or, where miles are read, in lb. */
class Co2eSavedActivity : BaseActivity() {

    val viewModel: Co2eSavedViewModel by viewModels()
    private lateinit var binding: ImpactDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImpactDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvToolbarTitle.setText(R.string.co2e_saved_toolbar_title)
        binding.tvDescription.setText(R.string.co2e_saved_description)
        // This screen has no positive button; only the empty state leads to the main screen.
        binding.btnPositive.isVisible = false
        binding.ivToolbarBack.setOnSafeClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.ivInfo.isVisible = true
        binding.ivInfo.setOnClickListener(app.clicks.ViewClickListener(9, this))
        launch {
            try {
                val kg = viewModel.loadCo2eSaved()
                // Only an exact 0.0 takes the empty state; a tiny positive amount such as 0.001 is
                // still formatted.
                if (kg == 0.0) {
                    // Nothing saved yet: the empty state offers to find food on the main screen.
                    binding.tvValue.isVisible = false
                    binding.tvDescription.isVisible = false
                    binding.emptyView.showError(ErrorState.SavedEmpty { PriceFormatter.openMainScreen(this@Co2eSavedActivity) })
                    // Returning here skips writing the value text.
                    return@launch
                }
                binding.tvValue.text = if (PriceFormatter.isImperial()) {
                    // Truncated, not rounded: 1.5 kg × 2.2046 = 3.3069 shows as 3 lb, and anything
                    // under about 0.454 kg shows 0 lb.
                    getString(R.string.co2e_saved_lb_value, (kg * 2.2046).toInt())
                } else {
                    // The kg value is passed as an unconverted Double, so its rounding is left to
                    // the string resource's format.
                    getString(R.string.co2e_saved_kg_value, kg)
                }
            } catch (t: Throwable) {
                ViewUtils.showError(this@Co2eSavedActivity, t)
            }
        }
        finishSetup()
    }
}
