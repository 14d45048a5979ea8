package app.checkout

import android.graphics.Rect
import android.os.Bundle
import com.app.tgtg.model.remote.item.response.Item
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import app.adapters.PaymentMethodsAdapter
import app.bottomsheet.IconView
import app.databinding.EmbeddedViewBinding
import app.common.DiscoverNavigationDialog
import listeners.ClickDelegate
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EmbeddedCheckoutFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to the activity, so the state outlives this fragment's view and is shared with other
     * fragments of that activity.
     */
    val viewModel: EmbeddedCheckoutViewModel by activityViewModels()

    var paymentMethodsAdapter: PaymentMethodsAdapter? = null

    /**
     * Set in onCreateView. Every use goes through !!, so any access before then throws.
     */
    private var _binding: EmbeddedViewBinding? = null

    // Bottom Sheet
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /** Expands the sheet as soon as the user starts dragging it. */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Any drag jumps straight to expanded, so the sheet cannot be dragged down to collapse
            // or hide.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    private val payClickListener = ClickDelegate { payBill() }

    private val openDiscoverDialog: () -> Unit = {
        DiscoverNavigationDialog(requireActivity()).apply {
            setScreenType(DiscoverNavigationDialog.ScreenType.DISCOVER)
            finishActivity = true
            show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = EmbeddedViewBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    private fun payBill() { }

    fun selectOption(i: Int) {
        // Exactly one toggle is checked for 1 to 3. Any other value unchecks all three and
        // updateQuantity clamps the amount.
        _binding!!.donationOne.isChecked = i == 1
        _binding!!.donationTwo.isChecked = i == 2
        _binding!!.donationThree.isChecked = i == 3

        updateQuantity(i)
    }

    fun updateQuantity(paymentMethod: Int) {
        // Clamps the request to itemsAvailable, then raises it to at least 1, so the floor wins.
        val cappedQuantity = maxOf(minOf(paymentMethod, viewModel.getItem()?.itemsAvailable ?: 0), 1)
        // The clamped quantity is stored in viewModel.currentStep, where the sheet reads it back.
        viewModel.currentStep = cappedQuantity
    }

    /** Re-adds the icons with equal weights when the first or last icon is not visible. */
    private fun fitPaymentIcons(layout: LinearLayout, iconResources: HashSet<Int>) {
        layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first call, so the check runs once, after the icons have been
                // laid out and sized.
                layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val metrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
                val firstRect = Rect()
                val lastRect = Rect()
                // If paymentIconsLayout has no children, getChildAt returns null and the
                // visibility check below throws.
                val firstIcon = _binding!!.paymentIconsLayout.getChildAt(0)
                val lastIcon = _binding!!.paymentIconsLayout.getChildAt(_binding!!.paymentIconsLayout.childCount - 1)
                // getLocalVisibleRect returns false when an icon lies entirely outside the visible
                // area, and either end being hidden triggers the rebuild.
                if (!firstIcon.getLocalVisibleRect(firstRect) || !lastIcon.getLocalVisibleRect(lastRect)) {
                    _binding!!.paymentIconsLayout.removeAllViews()
                    // A weight of 1 on each icon shares the row width equally. The HashSet gives
                    // no duplicates, but its order decides the icon order.
                    for (iconRes in iconResources) {
                        val view = IconView(requireActivity(), iconRes)
                        view.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1.0f
                        )
                        _binding!!.paymentIconsLayout.addView(view)
                    }
                }
            }
        })
    }

    companion object {
        fun newCancelInstance(
            item: Item?,
            enterFrom: String?,
            returnUrl: String?,
            orderCreationDialog: Boolean,
        ) = EmbeddedCheckoutFragment().apply {
            // Every factory makes a sheet that cannot be dismissed by touching outside it. Each
            // one sets at most one mode flag, which is read in onViewCreated.
            isCancelable = false
            arguments = Bundle().apply {
                putParcelable("item", item)
                putString("enter_from", enterFrom)
                putString("return_url", returnUrl)
                putBoolean("should_cancel", true)
                putBoolean("show_dialog", orderCreationDialog)
            }
        }

        /**
         * This is the only factory that requires a non-null return URL. It also stores fillerType.
         */
        fun newFillerInstance(
            item: Item?,
            enterFrom: String?,
            returnUrl: String,
            fillerType: String?
        ) = EmbeddedCheckoutFragment().apply {
            isCancelable = false
            arguments = Bundle().apply {
                putParcelable("item", item)
                putString("enter_from", enterFrom)
                putString("return_url", returnUrl)
                putString("fillerType", fillerType)
            }
        }

        fun newNoProviderInstance(
            item: Item?,
            enterFrom: String?,
            returnUrl: String?,
        ) = EmbeddedCheckoutFragment().apply {
            isCancelable = false
            arguments = Bundle().apply {
                putParcelable("item", item)
                putString("enter_from", enterFrom)
                putString("return_url", returnUrl)
                putBoolean("no_provider_installed", true)
            }
        }

        fun newAbortedInstance(
            item: Item?,
            enterFrom: String?,
            returnUrl: String?,
        ) = EmbeddedCheckoutFragment().apply {
            isCancelable = false
            arguments = Bundle().apply {
                putParcelable("item", item)
                putString("enter_from", enterFrom)
                putString("return_url", returnUrl)
                putBoolean("user_aborted", true)
            }
        }
    }
}
