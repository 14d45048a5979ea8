/*
 * Lets the user type a code to unlock a hidden store, on a screen built from the add-voucher
 * layout and relabelled with hidden-store texts. onCreate fills the field from the "code" extra
 * and sets up the submit, editor-action, toolbar-back and text-change handlers, while showError
 * shows the warning text. System back ends in backPressedCallback, which finishes with a
 * left-to-right slide. When this is the only activity in its task, the callback first opens
 * HiddenStoresActivity, so the user does not leave the app.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.p_2
import utils.setOnSafeClickListener
import androidx.fragment.app.z_2
import listeners.ClickDelegate
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import dagger.hilt.android.AndroidEntryPoint
import bindings.AddVoucherBinding
import app.voucher.VoucherEditorActionListener
import base.BaseActivity
import app.velratix.UnlockClickListener
import utils.TextChangeWatcher
import utils.ViewUtils

@AndroidEntryPoint
class VelraTixActivity : BaseActivity() {

    /**
     * Enabled from creation and removed in onDestroy. When isTaskRoot is true nothing sits below
     * this screen in the task, so HiddenStoresActivity is started with SHOW_UNLOCK_SUCCESS false
     * before this activity finishes.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isTaskRoot) {
                this@VelraTixActivity.run {
                    val intent = Intent(this, HiddenStoresActivity::class.java)
                    intent.putExtra("SHOW_UNLOCK_SUCCESS", false)
                    startActivity(intent)
                    overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                }
            }
            ViewUtils.hideKeyboard(this@VelraTixActivity)
            finish()
            overridePendingTransition(
                R.anim.slide_in_from_left_to_right,
                R.anim.slide_out_from_left_to_right
            )
        }
    }

    val viewModel by viewModels<VelraTixViewModel>()

    lateinit var binding: AddVoucherBinding
    private var textWatcherAttached = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AddVoucherBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewUtils.setStatusBarColor(window, this, android.R.color.white)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        // Empty when no "code" extra is present; with an extra of "ABC" the field opens showing
        // ABC.
        val initialCode = if (intent.hasExtra("code")) intent.getStringExtra("code") else ""

        binding.header.tvToolbarTitle.run {
            setText(R.string.unlock_hidden_store_header)
        }
        binding.voucherEdit.setText(initialCode)
        binding.voucherEdit.setHint(R.string.unlock_hidden_store_hint)
        binding.txtInfo.setText(R.string.unlock_hidden_store_description)
        // Single-line plain text with suggestions off, so the keyboard offers no autocorrect on
        // the code.
        binding.voucherEdit.inputType = InputType.TYPE_CLASS_TEXT or
            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        binding.voucherEdit.isFocusable = true
        binding.voucherEdit.isFocusableInTouchMode = true

        binding.submitButton.setOnSafeClickListener(UnlockClickListener(this, binding))
        binding.header.ivToolbarBack.setOnClickListener(ClickDelegate(p_2(9, this)))
        binding.closeBtn.visibility = View.GONE
        binding.voucherEdit.setOnEditorActionListener(VoucherEditorActionListener(binding))

        // The flag stops a second watcher from being added to the same field if this block runs
        // again on this instance.
        if (!textWatcherAttached) {
            textWatcherAttached = true
            binding.voucherEdit.addTextChangedListener(TextChangeWatcher(z_2(7, this)))
        }

        this.finishSetup()
    }

    /**
     *  Shows the unlock error message; the given message id is not used
     *  @param errorMessage message id of the error
     */
    fun showError(errorMessage: Int) {
        binding.warning.setText(R.string.unlock_hidden_store_error)
        binding.warning.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback.remove()
    }
    override fun onResume() {
        super.onResume()

        // Focus is requested 500 ms after every resume, on the main looper, so returning to the
        // screen puts the cursor back in the code field.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.voucherEdit.requestFocus()
        }, 500)
    }
}
