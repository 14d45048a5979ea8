/*
 * Full-screen DialogFragment showing a payment method's name and icon, taken from the arguments
 * "paymentMethodName", "paymentMethodIcon" and "enableVouchers". Button clicks are forwarded to
 * the parent fragment, but only when it implements ApeListener. The dialog must be hosted as a
 * child fragment with arguments set, since requireParentFragment and requireArguments throw
 * otherwise. When vouchers are off, the voucher text and negative button are hidden and disabled,
 * and the OK button, with different text, reports onCancelled instead of onOkClicked.
 */
package app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import utils.ViewHelpers
import com.app.tgtg.R
import databinding.FakePaymentMethodPopupBinding
import logging.AppLogger
import utils.ViewUtils

class FakePaymentMethodPopup : DialogFragment() {

    lateinit var binding: FakePaymentMethodPopupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it must be in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.full_screen_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FakePaymentMethodPopupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // dialog and its window are forced non-null here, so this relies on the fragment being
        // shown as a dialog.
        dialog?.window!!.setWindowAnimations(R.style.waiting_third_party_popup_animation)

        val paymentMethodName = requireArguments().getString("paymentMethodName")
        val paymentMethodIcon = requireArguments().getString("paymentMethodIcon")
        val enableVouchers = requireArguments().getBoolean("enableVouchers", false)
        AppLogger.log("NAme -> $paymentMethodName")
        // The name is inserted into the title string with format; a missing argument would be
        // formatted as the text "null".
        binding.title.text = getString(R.string.ape_main_title).format(paymentMethodName)
        if (!enableVouchers) {
            // INVISIBLE rather than GONE keeps the space of these views, so the layout does not
            // shift.
            binding.voucherInfo.visibility = View.INVISIBLE
            binding.negativeBtn.visibility = View.INVISIBLE
            binding.negativeBtn.isEnabled = false
            binding.negativeBtn.isClickable = false
            binding.okBtn.text = getString(R.string.ape_ok_btn_no_voucher)
        }
        ViewUtils.loadSVG(requireParentFragment(), paymentMethodIcon, binding.paymentIcon)
        // OK means onOkClicked only when vouchers are enabled; otherwise it reports onCancelled,
        // the same as the negative button.
        ViewHelpers.setOnSafeClickListener(binding.okBtn) {
            if (requireParentFragment() is ApeListener) {
                if (enableVouchers) {
                    (requireParentFragment() as ApeListener).onOkClicked()
                } else {
                    (requireParentFragment() as ApeListener).onCancelled()
                }
            }
        }
        ViewHelpers.setOnSafeClickListener(binding.negativeBtn) {
            if (requireParentFragment() is ApeListener) {
                (requireParentFragment() as ApeListener).onCancelled()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Callbacks the parent fragment implements to receive this dialog's button clicks.
     */
    interface ApeListener {
        fun onOkClicked()
        fun onCancelled()
    }
}
