/*
 * Lists the signed-in user's saved payment methods and vouchers as rows built in code, and reloads
 * both from the view model on every resume. The view model's lists drive the rows through
 * observers. Each remove button passes its row index back to the view model, and the resulting
 * deleteResult leads to a snackbar or a toast. Load and delete results left over from an earlier
 * instance of the screen are skipped once, so a rotation does not repeat a message.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.bottomsheet.SnackbarHelper
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.voucher.Voucher
import databinding.PaymentDetailBinding
import order.dao.UserManager
import util.applyBottomMargin

/**
 * The account's payment details: the saved payment methods, each with a remove button, and the
 * vouchers, each opening its details; "add voucher" opens the code screen. A removed method leaves
 * the list with a snackbar; a failed removal shows a toast.
 */
class PaymentDetailActivity : BaseActivity() {

    lateinit var binding: PaymentDetailBinding

    val viewModel: PaymentDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.addVoucherButton.setOnClickListener { startActivity(Intent(this, AddVoucherActivity::class.java)) }
        // The top padding and the add-voucher button's bottom margin follow the content margins;
        // the subscription is handed to addDisposable.
        addDisposable(contentMargins().subscribe { margins ->
            binding.root.setPadding(0, margins.top, 0, 0)
            binding.addVoucherButton.applyBottomMargin(margins.bottom)
        })
        viewModel.savedPaymentMethods.observe(this) { showPaymentMethods(it) }
        viewModel.vouchers.observe(this) { showVouchers(it) }
        // A value already held when the screen is recreated was delivered to the previous instance.
        var staleLoadError = viewModel.loadError.value != null
        // LiveData gives a new observer its current value at once, so the flag above swallows
        // exactly that first call; later errors show the toast.
        viewModel.loadError.observe(this) {
            if (staleLoadError) {
                staleLoadError = false
                return@observe
            }
            Toast.makeText(this, R.string.payment_detail_load_error, Toast.LENGTH_SHORT).show()
        }
        // The same guard for removals: a result kept from before a rotation shows no snackbar or
        // toast again. The row index carried in the pair is not used here.
        var staleDeleteResult = viewModel.deleteResult.value != null
        viewModel.deleteResult.observe(this) { (removed, _) ->
            if (staleDeleteResult) staleDeleteResult = false else onPaymentMethodDeleted(removed)
        }
    }

    /**
     * load runs each time the screen comes to the front, including the first time after onCreate,
     * which starts no load of its own.
     */
    override fun onResume() {
        super.onResume()
        // Vouchers added on the code screen show when coming back.
        viewModel.load()
    }

    fun setEmptyState(empty: Boolean) {
        binding.emptyState.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /**
     * After a success the view model has already dropped the card from savedPaymentMethods before
     * posting the result, so the empty check sees the list without it. Removing the only card
     * gives an empty list, the empty state and a cleared expired-method flag.
     */
    private fun onPaymentMethodDeleted(removed: Boolean) {
        if (removed) {
            val none = viewModel.savedPaymentMethods.value.isNullOrEmpty()
            setEmptyState(none)
            // With no saved method left, none is expired.
            if (none) UserManager.settings().hasExpiredPaymentMethods = false
            val snackbarHelper = SnackbarHelper(this)
            snackbarHelper.setMessageRes(R.string.payment_method_snack_card_removed)
            snackbarHelper.host = this
            snackbarHelper.showWhenReady()
        } else {
            Toast.makeText(this, R.string.payment_methods_toast_unknown_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showPaymentMethods(methods: List<PaymentMethods>) {
        binding.paymentMethodsList.removeAllViews()
        // Rows are rebuilt from scratch on every list change, so each button's index matches the
        // current list. With [A, B, C], B's button sends 1; after B is removed the list becomes
        // [A, C], and C's rebuilt button sends 1.
        methods.forEachIndexed { position, method ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            row.addView(TextView(this).apply {
                text = method.displayValue ?: getString(R.string.payment_detail_saved_card)
                setTextColor(getColor(android.R.color.black))
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            })
            row.addView(Button(this).apply {
                setText(R.string.payment_detail_remove_method)
                setOnClickListener { viewModel.deletePaymentMethod(position) }
            })
            binding.paymentMethodsList.addView(row)
        }
        setEmptyState(methods.isEmpty())
    }

    private fun showVouchers(vouchers: List<Voucher>) {
        binding.vouchersList.removeAllViews()
        vouchers.forEach { voucher ->
            // The voucher list's row: its name, and its state in the icon's colour and the row's dimming.
            val item = app.vouchers.list.VoucherListAdapter(voucher)
            // Inflated against the list for its layout params but not attached; addView below
            // attaches it.
            val row = layoutInflater.inflate(item.layoutRes, binding.vouchersList, false)
            item.bindView(item.getViewHolder(row), emptyList())
            row.setOnClickListener {
                startActivity(Intent(this@PaymentDetailActivity, VoucherDetailActivity::class.java).putExtra("voucher_id", voucher.id).putExtra("show_toolbar", true))
            }
            binding.vouchersList.addView(row)
        }
        binding.vouchersEmpty.visibility = if (vouchers.isEmpty()) View.VISIBLE else View.GONE
    }
}
