package app.checkout

import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.adapters.PaymentMethodsAdapter
import app.bottomsheet.IconView
import app.databinding.EmbeddedViewBinding
import app.common.DiscoverNavigationDialog
import app.listeners.ClickDelegate
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

class EmbeddedCheckoutFragment : Fragment() {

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

    private val payClickListener = object : ClickDelegate(null) {
        override fun onClick(v: View) {
            super.onClick(v)
            payBill()
        }
    }

    private val openDiscoverDialog: () -> Unit = {
        DiscoverNavigationDialog(requireActivity()).apply {
            screenType = DiscoverNavigationDialog.ScreenType.DISCOVER
            isCloseable = true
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
}
