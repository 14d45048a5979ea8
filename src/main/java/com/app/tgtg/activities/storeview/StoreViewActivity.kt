package com.app.tgtg.activities.storeview

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import base.BaseActivity
import databinding.StoreViewBinding
import formatting.PriceFormatter

/**
 * The store screen: the store named by the `store_id` extra (opened from the feed's store rows,
 * an order, a deep link or the hidden stores), with its name and branch, address and location
 * note; an error text when it cannot be loaded.
 */
class StoreViewActivity : BaseActivity() {

    lateinit var binding: StoreViewBinding
    val viewModel by viewModels<StoreViewViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StoreViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Opened by a link, with nothing under it: Back goes on to the main screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (intent.getBooleanExtra("FROM_DEEP_LINK", false) && isTaskRoot) PriceFormatter.openMainScreen(this@StoreViewActivity)
                finish()
            }
        })
        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        viewModel.store.observe(this) { store ->
            val address = store.storeLocation?.address
            binding.tvStoreName.text = store.storeNameAndBranch
            binding.tvAddress.text = listOfNotNull(address?.streetAddress, address?.postalCode, address?.city)
                .filter { it.isNotBlank() }.joinToString(", ")
            binding.tvInformation.text = store.storeLocation?.information
            binding.errorView.visibility = View.GONE
        }
        viewModel.loadError.observe(this) { failed ->
            binding.errorView.visibility = if (failed) View.VISIBLE else View.GONE
        }
        viewModel.loadStore()
        finishSetup()
    }
}
