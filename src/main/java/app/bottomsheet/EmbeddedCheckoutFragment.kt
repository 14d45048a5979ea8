/*
 * A full-screen dialog that the user can't cancel, hosting the checkout steps as child fragments
 * in one container and swapping between the order summary and the address picker. The
 * activity-scoped EmbeddedCheckoutViewModel supplies the item and user address for each child's
 * arguments, and its showAddressPicker signal drives the switch to the picker. The children call
 * back through the two Listener interfaces to change step, close or fail; each method that ends
 * the flow dismisses and reports to CheckoutFragmentCallbacks. While shown, it sets a light status
 * bar on the host activity's window and clears it on dismiss.
 */
package app.bottomsheet

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.app.tgtg.model.remote.user.requests.UserAddress
import com.app.tgtg.R
import app.lifecycle.ObserverWrapper
import viewbinding.CheckoutOrderParcelContainerBinding

class EmbeddedCheckoutFragment(
    val callback: CheckoutFragmentCallbacks
) : DialogFragment(), CheckoutOrderFragment.Listener, CheckoutAddressPickerFragment.Listener {

    /**
     * Scoped to the host activity, so the item and address are shared with it and outlive this
     * dialog.
     */
    val viewModel: EmbeddedCheckoutViewModel by activityViewModels()

    lateinit var binding: CheckoutOrderParcelContainerBinding
    val savedItems = mutableMapOf<Any, Any>()
    /**
     * Created lazily through CreateContextViewFactory on first access. It is shown over the root
     * during an address update and hidden when the picker is shown.
     */
    val sheetViewModel: LoadingModalPopup by lazy(CreateContextViewFactory(this))

    interface CheckoutFragmentCallbacks {
        fun onCheckoutFailed()
        // onGoToPayment passes whether the view model has a default payment method; onClose always
        // passes false.
        fun onCheckoutClosed(value: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.manufacture_checkout_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment framework adds the returned view itself.
        binding = CheckoutOrderParcelContainerBinding.inflate(inflater, container, false)
        val mainView: FrameLayout = binding.root
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On API 30+ the light status bar is set through WindowInsetsController; older versions OR
        // the flag into systemUiVisibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.decorView?.windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            activity?.window?.decorView?.let { decorView ->
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

        dialog?.window?.setWindowAnimations(R.style.waiting_third_party_popup_animation)
        // Back presses and outside taps don't dismiss, so the listener methods below are the
        // exits.
        isCancelable = false

        // Initial fragment
        childFragmentManager.commit {
            // The child reads the item and the address under these keys; the address is added only
            // when the view model has one.
            replace(R.id.fragment_container, CheckoutOrderFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("item", viewModel.getItem())
                    viewModel.userAddress?.let { putParcelable("userAddress", it) }
                }
            }, null)
        }

        // Bound to viewLifecycleOwner, so the observer stops with the view; a false value does
        // nothing.
        viewModel.showAddressPicker.observe(viewLifecycleOwner, ObserverWrapper({ must: Boolean ->
            if (must) {
                // The picker path requires an address, so a null userAddress throws here.
                val address = viewModel.userAddress!!
                childFragmentManager.commit {
                    setCustomAnimations(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                    replace(R.id.fragment_container, CheckoutAddressPickerFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("item", viewModel.getItem())
                            putParcelable("userAddress", address)
                        }
                    }, null)
                }

                // This is the only hide() of the popup that onAddressSelected shows.
                sheetViewModel.hide()
            }
            Unit
        }))
    }

    /**
     * Dismisses first, then reports whether a default payment method is set.
     */
    override fun onGoToPayment() {
        this.dismiss()
        callback.onCheckoutClosed(viewModel.defaultPaymentMethod != null)
    }

    override fun onDismissWithError() {
        this.dismiss()
        callback.onCheckoutFailed()
    }

    /**
     * Slides in from the opposite side to the picker transition and rebuilds the order step from
     * the current view model values.
     */
    override fun showOrderDetails() {
        childFragmentManager.commit {
            setCustomAnimations(
                R.anim.slide_in_from_left_to_right,
                R.anim.slide_out_from_left_to_right
            )
            replace(R.id.fragment_container, CheckoutOrderFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("item", viewModel.getItem())
                    viewModel.userAddress?.let { putParcelable("userAddress", it) }
                }
            }, null)
        }
    }

    override fun onAddressSelected(address: UserAddress) {
        // Shows the loading popup before asking the view model to update the address.
        sheetViewModel.showAt(binding.root)
        viewModel.updateAddress(address)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Undoes the light status bar set in onViewCreated. On API 30+ it writes 0 under the light
        // status bar mask; otherwise it clears the flag with and/inv.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.decorView?.windowInsetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            activity?.window?.decorView?.let { decorView ->
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        super.onDismiss(dialog)
    }

    override fun onClose() {
        this.dismiss()
        callback.onCheckoutClosed(false)
    }

    override fun onError() {
        // Reports the failure before dismissing, the opposite order from onDismissWithError.
        callback.onCheckoutFailed()
        this.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // savedItems is emptied together with the view.
        savedItems.clear()
    }

    companion object {
        const val NO_VALUE = 0
    }
}
