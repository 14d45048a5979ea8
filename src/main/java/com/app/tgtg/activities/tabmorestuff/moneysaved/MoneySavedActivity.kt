/*
 * Reuses the impact-detail layout with the money-saved title and description, and its positive
 * button opens the main screen. The amount comes from the view model in a coroutine and is
 * formatted by PriceFormatter. A failed load shows an error and leaves the value unset.
 */
package com.app.tgtg.activities.tabmorestuff.moneysaved

import android.os.Bundle
import androidx.activity.viewModels
import utils.setOnSafeClickListener
import base.BaseActivity
import com.app.tgtg.R
import databinding.ImpactDetailBinding
import formatting.PriceFormatter
import kotlinx.coroutines.launch
import utils.ViewUtils

/** The money the user saved; "save a bag" leads back to the main screen to find the next one. */
class MoneySavedActivity : BaseActivity() {

    val viewModel: MoneySavedViewModel by viewModels()
    private lateinit var binding: ImpactDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImpactDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvToolbarTitle.setText(R.string.money_saved_toolbar_title)
        binding.tvDescription.setText(R.string.money_saved_description)
        binding.ivToolbarBack.setOnSafeClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnPositive.setOnSafeClickListener { PriceFormatter.openMainScreen(this) }
        launch {
            try {
                // There is no empty state here: a zero amount is formatted and shown like any
                // other.
                binding.tvValue.text = PriceFormatter.formatPrice(viewModel.loadMoneySaved(), 1)
            } catch (t: Throwable) {
                ViewUtils.showError(this@MoneySavedActivity, t)
            }
        }
        finishSetup()
    }
}
