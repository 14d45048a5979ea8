/*
 * Shows the details of one voucher. The voucher comes either as a VoucherDetails in saved state
 * under "voucher" (used only when there is no "voucher_id") or is loaded by that id. bindVoucher
 * stores the voucher, fills the views and fades them in one after another. onCreate first makes
 * those views transparent so the fade can reveal them. The store filters are loaded after the
 * details and kept in filteredStores for the additional-details button. The terms link reads the
 * offer URL from the stored voucher. Saved-state flags choose whether the use button and the
 * toolbar are shown.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import utils.setOnSafeClickListener
import bindings.VoucherDetailBinding
import com.app.tgtg.R
import com.app.tgtg.model.remote.voucher.FilteredStore
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import formatting.PriceFormatter
import utils.DateParser
import utils.closeScreen
import utils.ViewUtils.loadImage
import utils.setWindowColor
import voucherdetail.BaseVoucherActivity

class VoucherDetailActivity : BaseVoucherActivity() {

    internal val viewModel by viewModels<VoucherDetailViewModel>()

    private lateinit var binding: VoucherDetailBinding

    /**
     * Null until bindVoucher runs, so a tap on the terms link before then does nothing.
     */
    private var voucher: VoucherDetails? = null

    /**
     * Null until loadStoreFilters returns, and stays null if it throws.
     */
    private var filteredStores: Array<FilteredStore>? = null

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = closeScreen(this@VoucherDetailActivity, animate = true)
    }

    // Formats a server date string for display; "-" when it cannot be parsed
    fun formatDate(date: String?): String {
        // A null date gives empty text, unlike the "-" shown for a date that does not parse.
        if (date == null) {
            return ""
        }
        val millis = DateParser.parseToMillis(date)
        // A parse result of 0 counts as failure; any other result is shown with its date, time and
        // year.
        return if (millis != 0L) {
            DateUtils.formatDateTime(
                this,
                millis,
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR,
            )
        } else {
            "-"
        }
    }

    private fun bindVoucher(voucher: VoucherDetails) {
        this.voucher = voucher

        voucher.logo?.let {
            loadImage(
                this@VoucherDetailActivity,
                it,
                binding.ivImage,
            )
        }
        binding.apply {
            tvVoucherTitle.text = voucher.name.orEmpty()
            voucher.state?.let {
                // A pending voucher's banner string takes the formatted validFrom date as its
                // argument, and other states use their string as is. Every state sets the banner
                // colour.
                if (voucher.state == VoucherState.PENDING) {
                    tvStatusBanner.text = this@VoucherDetailActivity.resources.getString(
                        it.stateString,
                        formatDate(voucher.validFrom),
                    )
                } else {
                    tvStatusBanner.setText(it.stateString)
                }
                tvStatusBanner.setBackgroundResource(it.bannerColor)
            }
            tvDescription.text = voucher.shortDescription.orEmpty()
            // itemsLeft picks the plural form and fills it in, so 1 and 3 can read differently.
            tvMealCount.text = this@VoucherDetailActivity.resources.getQuantityString(
                R.plurals.voucher_details_number_of_meals,
                voucher.itemsLeft,
                voucher.itemsLeft,
            )
            voucher.maxItemPrice?.let {
                tvMaxPrice.text = PriceFormatter.formatPrice(it, 1)
            }
            tvValidDate.text = formatDate(voucher.validTo)
        }

        // The order of this array sets the order of the fade-in.
        val views = arrayOf(
            binding.ivImage,
            binding.tvVoucherTitle,
            binding.tvStatusBanner,
            binding.tvDescription,
            binding.tvMealCount,
            binding.tvMaxPrice,
            binding.tvValidDate,
        )

        // The delay is 50 × (3 + i) ms, so the image starts at 150 ms and tvValidDate (i = 6) at
        // 450 ms. Each fade lasts 200 ms, so the last view is fully shown at 650 ms.
        val initial = 3
        views.forEachIndexed { i, view ->
            view
                .animate()
                .alpha(1f)
                .setStartDelay((50 * (initial + i)).toLong())
                .setDuration(200)
                .start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VoucherDetailBinding.inflate(
            layoutInflater,
        )

        setContentView(binding.root)
        window.setWindowColor(
            this@VoucherDetailActivity,
            android.R.color.white,
        )
        onBackPressedDispatcher.addCallback(backCallback)

        // A missing flag hides the use button.
        val show = viewModel.savedStateHandle.get<Boolean>("show_button") ?: false

        with(binding) {
            // These views start transparent and appear only through bindVoucher's fade. If loading
            // fails, they stay transparent.
            binding.ivImage.alpha = 0f
            binding.tvVoucherTitle.alpha = 0f
            binding.tvStatusBanner.alpha = 0f
            binding.tvDescription.alpha = 0f
            binding.tvMealCount.alpha = 0f
            binding.tvMaxPrice.alpha = 0f
            binding.tvValidDate.alpha = 0f
            btnUseVoucher.isVisible = show
            toolbar.tvToolbarTitle.setText(R.string.voucher_details_toolbar_title)
            // Toolbar back reuses the back callback, so both exits close the screen the same way.
            toolbar.ivToolbarBack.setOnSafeClickListener {
                backCallback.handleOnBackPressed()
            }
            tvViewAdditionalDetails.setOnSafeClickListener {
                onFilterButtonClicked(filteredStores, voucher?.filterType)
            }
            tvTermsLink.setOnSafeClickListener {
                voucher?.offerUrl?.let { url ->
                    startBrowserActivity(url)
                }
            }
            btnUseVoucher.setOnSafeClickListener {
                supportVoucher()
            }
            // A passed-in voucher with no id is bound at once, and only its filters are fetched.
            // Otherwise "voucher_id" must be present, because the !! below throws without it.
            if (viewModel.savedStateHandle.get<String>(
                    "voucher_id",
                ) == null && viewModel.savedStateHandle.get<VoucherDetails>("voucher") != null
            ) {
                // Bound right away, so the views fade in without waiting on the network.
                val voucher = viewModel.savedStateHandle.get<VoucherDetails>("voucher")!!
                bindVoucher(voucher)
                launch(Dispatchers.Main) {
                    // A voucher or filter list the server does not give is told, not thrown.
                    try {
                        filteredStores = viewModel.loadStoreFilters(voucher)
                    } catch (e: Throwable) {
                        utils.ViewUtils.showError(this@VoucherDetailActivity, e)
                    }
                }
            } else {
                val voucherId = viewModel.savedStateHandle.get<String>("voucher_id")!!
                launch(Dispatchers.Main) {
                    try {
                        // Details come first because the filter call takes them. A failure here
                        // skips both the binding and the filter load.
                        val details = viewModel.loadVoucherDetails(voucherId)
                        bindVoucher(details)
                        filteredStores = viewModel.loadStoreFilters(details)
                    } catch (e: Throwable) {
                        utils.ViewUtils.showError(this@VoucherDetailActivity, e)
                    }
                }
            }
            // A missing flag hides the toolbar.
            val showToolbar = viewModel.savedStateHandle.get<Boolean>("show_toolbar") ?: false

            if (showToolbar) {
                setupInsets()
            } else {
                // With the toolbar hidden, insets go to the content root, passed as both
                // arguments.
                toolbar.toolbarLayout.isVisible = false
                val content = findViewById<View>(android.R.id.content)
                applyInsets(content, content)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the back callback when the activity is destroyed.
        backCallback.remove()
    }
}
