/*
 * Lets the user type a voucher code and add it to their account. The field is prefilled from the
 * saved-state "code" entry. Submitting goes through submitCode, which calls
 * AddVoucherViewModel.addVoucher. A refused code shows its message in the warning view, and the
 * text watcher hides that message on the next edit. A successful add marks the current user as
 * having vouchers, sets RESULT_OK and closes the screen. The back press, the close button and the
 * toolbar back button all make the same closeScreen call.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import bindings.AddVoucherBinding
import listeners.ClickDelegate
import com.app.tgtg.R
import utils.TextChangeWatcher
import utils.closeScreen
import utils.setWindowColor
import utils.showKeyboard
import app.voucher.InjectableAddVoucherActivity
import app.voucher.VoucherEditorActionListener
import kotlinx.coroutines.launch
import utils.ViewUtils

class AddVoucherActivity : InjectableAddVoucherActivity() {

    private val viewModel by viewModels<AddVoucherViewModel>()

    /**
     * Set when the text watcher is attached, so this instance adds the watcher at most once.
     */
    private var textWatcherAttached = false

    private lateinit var binding: AddVoucherBinding

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = closeScreen(this@AddVoucherActivity, true, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = AddVoucherBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(backCallback)

        // A missing "code" entry leaves the field empty.
        val code = viewModel.savedStateHandle.get<String>("code").let {
            it ?: ""
        }

        binding.apply {
            header.tvToolbarTitle.setText(R.string.payment_methods_add_voucher_button)
            voucherEdit.setText(code)
            voucherEdit.setHint(R.string.voucher_add_title)
            txtInfo.setText(R.string.voucher_add_voucher_description)
            // Plain text with no keyboard suggestions.
            voucherEdit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            voucherEdit.isFocusable = true
            voucherEdit.isFocusableInTouchMode = true
            closeBtn.setOnClickListener(
                ClickDelegate {
                    closeScreen(this@AddVoucherActivity, true, true)
                },
            )
            header.ivToolbarBack.setOnClickListener(
                ClickDelegate {
                    closeScreen(this@AddVoucherActivity, true, true)
                },
            )
            voucherEdit.setOnEditorActionListener(VoucherEditorActionListener(binding))
            submitButton.setOnClickListener(ClickDelegate { submitCode() })
            if (!textWatcherAttached) {
                textWatcherAttached = true
                voucherEdit.addTextChangedListener(
                    TextChangeWatcher {
                        // Any edit hides the message left by the last refused code.
                        binding.warning.isVisible = false
                    },
                )
            }
            window.setWindowColor(this@AddVoucherActivity, android.R.color.white)
            finishSetup()
        }
    }

    /**
     * msg is a string resource id, the kind addVoucher returns for a refused code.
     */
    fun showMessage(msg: Int) {
        with(binding) {
            warning.text = this@AddVoucherActivity.resources.getString(msg)
            warning.isVisible = true
        }
    }

    /**
     * Sends the typed code. An added voucher closes the screen with RESULT_OK; a refused code
     * shows why under the field.
     */
    private fun submitCode() {
        // Trimmed, so "  ABC " is sent as "ABC", and a code of only spaces sends nothing.
        val code = binding.voucherEdit.text.toString().trim()
        // The keyboard's Done clicks the button too: nothing while a code is being sent.
        if (code.isEmpty() || !binding.submitButton.isEnabled) return
        // Disabled before the request starts, so a second tap or Done press fails the isEnabled
        // check above and returns early.
        binding.submitButton.isEnabled = false
        launch {
            try {
                val error = viewModel.addVoucher(code)
                if (error == null) {
                    // The user now has a voucher: the main screen's voucher banner shows it on return.
                    order.dao.UserManager.setUser(order.dao.UserManager.currentUser().copy(hasAnyVouchers = true))
                    Toast.makeText(this@AddVoucherActivity, R.string.voucher_add_success, Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    closeScreen(this@AddVoucherActivity, true, true)
                } else {
                    showMessage(error)
                }
            } catch (t: Throwable) {
                // Thrown failures go to the general error display rather than the warning under
                // the field.
                ViewUtils.showError(this@AddVoucherActivity, t)
            } finally {
                // Runs on every path, success included, so the button never stays disabled.
                binding.submitButton.isEnabled = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Shows the keyboard half a second after each resume, including returns from other
        // screens.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                showKeyboard(this@AddVoucherActivity)
            },
            500L,
        )
    }
}
