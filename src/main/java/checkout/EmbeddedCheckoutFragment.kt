/*
 * Shows a checkout bottom sheet for one item, where the buyer picks a quantity or donation amount
 * and a payment method and then pays. onCreateView inflates the layout, looks up the child views
 * it needs and packs them into a CheckoutBinding. onViewCreated reads the fragment arguments, sets
 * analytics properties, wires the two payment buttons and subscribes observers to the view model's
 * event streams. Pay clicks lock the controls, record an analytics event and pass the chosen path
 * to the view model through setPreferredBuy. Everything that reads binding with !! needs
 * onCreateView to have run first.
 */
package checkout

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.u0_2
import utils.ViewHelpers
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.googlepay.GooglePayComponent
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.app.tgtg.customview.PreferredBuyButton
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.payment.CardStatus
import com.app.tgtg.model.remote.payment.PaymentMethodWrapper
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import paymentoptions.PaymentOptionsAdapter
import analytics.AnalyticsTracker
import analytics.TrackingEvent
import app.bottomsheet.AllergensView
import app.bottomsheet.ConfirmPopupBuilder
import app.bottomsheet.ErrorDialogFragment
import app.bottomsheet.FakePaymentMethodPopup
import app.bottomsheet.LoadingModalPopup
import bottomsheet.PaymentChoicePopup
import config.AppConfigRepository
import databinding.CheckoutBinding
import databinding.GooglePayButtonBinding
import dagger.hilt.android.AndroidEntryPoint
import formatting.PriceFormatter as AppHelpers
import kotlinx.coroutines.launch
import observers.CheckoutObserver
import payment.GooglePayConfigFactory
import util.AppUtils
import util.DateFormatUtils
import util.SimpleAnimatorListener

import org.json.JSONObject

/**
 * The class also receives callbacks from the fake-payment-method popup and the payment-choice
 * popup. The Hilt entry-point annotation lets the activity-scoped view model be supplied by
 * injection.
 */
@AndroidEntryPoint
class EmbeddedCheckoutFragment : BaseHiltBottomSheetFragment(),
    FakePaymentMethodPopup.ApeListener,
    PaymentChoicePopup.CheckoutFragmentCallbacks {
    /**
     * activityViewModels scopes the view model to the host activity, not to this fragment. The
     * donation flag, the selected payment method and the step state are therefore shared with
     * anything else in that activity that uses the same view model, and they outlive a recreated
     * fragment view.
     */
    val viewModel: EmbeddedCheckoutViewModel by activityViewModels()

    /**
     * Stays null until onCreateView assigns it. getSelectedQuantity and onViewCreated dereference
     * it with !!, so calling them earlier throws.
     */
    var binding: CheckoutBinding? = null
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Filled from the "item" argument in onViewCreated. If it is null there, the sheet dismisses
     * itself before any listener or observer is attached.
     */
    var item: Item? = null
    var paymentMethodsAdapter: PaymentOptionsAdapter? = null
    /**
     * Checkout step index, starting at 0. loadPaymentMethods reports it to the view model through
     * onStepChanged.
     */
    var currentStep = 0
    var loadingDialog: LoadingModalPopup? = null
    var steps = ArrayList<View>(4)
    /**
     * The popup currently on screen, if any. onOkClicked dismisses it through a safe call, so a
     * null value is simply ignored.
     */
    var activeDialog: FakePaymentMethodPopup? = null
    var pendingCancel: Boolean = false
    var lastActionTimeMillis: Long = 0
    /**
     * Kept as a field rather than a local. onViewCreated registers this exact instance on the view
     * model's create-order event.
     */
    val createOrderObserver = androidx.biometric.k_2(1, this)

    /**
     * Locks both the buy and other-payment controls and shows loading before anything else, so the
     * screen stays busy while the view model handles the purchase started by setPreferredBuy.
     */
    fun onPayClicked() {
        setBuyEnabled(false)
        setOtherPaymentEnabled(false)
        showLoading()

        // Kotlin's nullable equals with ignoreCase false is case-sensitive and returns false when
        // the left side is null. With no selected method the flag is false; with provider
        // "VOUCHER" it is true, while "voucher" gives false.
        val isSavedPaymentMethod =
            viewModel.selectedPaymentMethod?.paymentProvider.equals("VOUCHER", false) ||
                viewModel.selectedPaymentMethod?.providerType.equals("adyenSavedPaymentMethod", false)

        // The payment-method and provider values stay null in this map when nothing is selected,
        // and the event is still sent.
        val properties = hashMapOf<String, Any?>("Is_Saved_Payment_Method " to isSavedPaymentMethod)
        properties["Payment_Method"] = viewModel.selectedPaymentMethod?.paymentType?.name
        properties["Payment_Provider"] = viewModel.selectedPaymentMethod?.paymentProvider
        properties["Is_Default_Payment_Method"] = viewModel.selectedPaymentMethod != null
        properties["Manufacturers_Item"] = viewModel.getManufacturerItem()
        AnalyticsTracker.instance.trackEvent(TrackingEvent.ACTION_CHECKOUT_RESERVE, properties)
        // true means a method was already selected and the purchase goes ahead with it. The
        // other-payment button passes false on the same call instead.
        viewModel.setPreferredBuy(viewModel.selectedPaymentMethod != null)
    }

    /**
     * For donations, the quantity comes from the three toggles and the first checked one in order
     * wins: donationOne gives 1 and donationTwo gives 2. If neither of those is checked, the
     * result is 3, even when no toggle is checked at all.
     */
    fun getSelectedQuantity(): Int {
        if (viewModel.isDonation) {
            return if (binding!!.donationOne.isChecked) 1 else if (binding!!.donationTwo.isChecked) 2 else 3
        } else {
            // For normal items, the selector's label text is the source of truth. Text "2" returns
            // 2, and any text that is not an integer makes parseInt throw NumberFormatException.
            return Integer.parseInt(
                binding!!.tvSelectedQuantity.getText().toString()
            )
        }
    }

    /**
     * Moves the sheet to step 2 before reporting which payment options were presented.
     */
    fun trackPaymentOptionsShown() {
        goToStep(2)

        // Extract payment method names for tracking
        val paymentMethods =
            viewModel.getPaymentMethodWrappers()
            .map { it.paymentMethods?.paymentType?.name }

        // Track payment options presented event
        AnalyticsTracker.instance.trackEvent(
            TrackingEvent.SCREEN_PAYMENT_OPTIONS_LIST_PRESENTED,
            hashMapOf<String, Any?>(
                "Payment_Types" to paymentMethods,
                "Manufacturers_Item" to viewModel.getManufacturerItem()
            )
        )
    }

    /**
     * The old layout is revealed only for normal purchases; donations leave its visibility
     * untouched. The current step is then reported so the view model can choose the purchase
     * behaviour.
     */
    fun loadPaymentMethods() {
        if (!viewModel.isDonation) {
            binding?.oldLayout?.visibility = View.VISIBLE
        }

        val payBtnStr = if (viewModel.isDonation) getString(R.string.checkout_view_donate_button) else getString(
            R.string.checkout_view_buy_button
        )


        // 1. Pick the purchase behavior to enable
        viewModel.onStepChanged(currentStep)
    }

    /**
     * Builds the binding by hand. Each required child view is looked up by ID, and a missing one
     * throws NullPointerException whose message carries the resource name, so a layout mismatch
     * fails at creation rather than later.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The cast on the next line requires the layout's root to be a
        // CoordinatorLayout and throws ClassCastException otherwise.
        val from = inflater.inflate(R.layout.embedded_checkout, group, false)
        val root = from as CoordinatorLayout
        val i = R.id.btnAllergensPositive
        val button = ViewBindings.findChildViewById<Button>(from, i) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i)
            )
        )

        val i2 = R.id.btnBuy
        val button2 = ViewBindings.findChildViewById<Button>(from, i2) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i2)
            )
        )

        val i3 = R.id.btnGooglePayBlack
        // This button is the only optional lookup passed into the binding. When the layout lacks
        // it, the binding receives null, and onViewCreated's safe call then skips its click
        // listener.
        val btnGooglePayBlackView = ViewBindings.findChildViewById<View>(from, i3)
        // The wrapper is built only when the view exists, and its root must be a RelativeLayout
        // for the cast to succeed.
        val y3 = btnGooglePayBlackView?.let { GooglePayButtonBinding(0, it as RelativeLayout) }

        val i4 = R.id.btnPaymentOther
        val button3 = ViewBindings.findChildViewById<Button>(from, i4) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i4)
            )
        )

        val i5 = R.id.btnPrefBuy
        val preferredBuyButton = ViewBindings.findChildViewById<PreferredBuyButton>(from, i5)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                    from.resources.getResourceName(i5)
                )
            )

        val i6 = R.id.donationOne
        val toggleButton = ViewBindings.findChildViewById<ToggleButton>(from, i6) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i6)
            )
        )

        val i7 = R.id.donationQuantitySelector
        val linearLayout = ViewBindings.findChildViewById<LinearLayout>(from, i7) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i7)
            )
        )

        val i8 = R.id.donationThree
        val toggleButton2 = ViewBindings.findChildViewById<ToggleButton>(from, i8) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i8)
            )
        )

        val i9 = R.id.donationTwo
        val toggleButton3 = ViewBindings.findChildViewById<ToggleButton>(from, i9) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i9)
            )
        )

        // The result is discarded and not checked, so this lookup neither fails nor stores
        // anything.
        ViewBindings.findChildViewById<TextView>(from, R.id.googlePayHelperText)

        val i11 = R.id.ivDecreaseQuantity
        val imageView = ViewBindings.findChildViewById<ImageView>(from, i11) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i11)
            )
        )

        val i12 = R.id.ivIncreaseQuantity
        val imageView2 = ViewBindings.findChildViewById<ImageView>(from, i12) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i12)
            )
        )

        val i13 = R.id.line3
        // Required-presence check only: the view must exist, but it is not handed to the binding.
        // The same holds for loadingView, pickupIcon, title, tv3dsWarning, tvFeeWarning and
        // tvTitle.
        ViewBindings.findChildViewById<View>(from, i13)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                            from.resources.getResourceName(i13)
                        )
                    )

        val i14 = R.id.ll3dsWarning
        val linearLayout2 = ViewBindings.findChildViewById<LinearLayout>(from, i14) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i14)
            )
        )

        val i15 = R.id.llAllergens
        val linearLayout3 = ViewBindings.findChildViewById<LinearLayout>(from, i15) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(
                    i15
                )
            )
        )

        val i16 = R.id.llAllergensList
        val linearLayout4 = ViewBindings.findChildViewById<LinearLayout>(from, i16) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i16)
            )
        )

        val i17 = R.id.llCheckout
        val linearLayout5 = ViewBindings.findChildViewById<LinearLayout>(from, i17) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i17)
            )
        )

        val i18 = R.id.llContainer
        val frameLayout = ViewBindings.findChildViewById<FrameLayout>(from, i18) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i18)
            )
        )

        val i19 = R.id.llFeeWarning
        val linearLayout6 = ViewBindings.findChildViewById<LinearLayout>(from, i19) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i19)
            )
        )

        val i20 = R.id.llPaymentMethods
        val linearLayout7 = ViewBindings.findChildViewById<LinearLayout>(from, i20) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i20)
            )
        )

        val i21 = R.id.llPaymentOptions
        val linearLayout8 = ViewBindings.findChildViewById<LinearLayout>(from, i21) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i21)
            )
        )

        val i22 = R.id.loadingView
        ViewBindings.findChildViewById<TGTGLoadingView>(from, i22) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i22)
            )
        )

        val i23 = R.id.oldLayout
        val linearLayout9 = ViewBindings.findChildViewById<LinearLayout>(from, i23) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i23)
            )
        )

        val i24 = R.id.optionList
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(from, i24) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i24)
            )
        )

        val i25 = R.id.pickup
        val linearLayout10 = ViewBindings.findChildViewById<LinearLayout>(from, i25) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i25)
            )
        )

        val i26 = R.id.pickupIcon
        ViewBindings.findChildViewById<ImageView>(from, i26) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i26)
            )
        )

        val i27 = R.id.priceLoader
        val linearLayout11 = ViewBindings.findChildViewById<LinearLayout>(from, i27) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i27)
            )
        )

        val i28 = R.id.priceParts
        val listView = ViewBindings.findChildViewById<ListView>(from, i28) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i28)
            )
        )

        val i29 = R.id.quantityAndPrice
        val linearLayout12 = ViewBindings.findChildViewById<LinearLayout>(from, i29) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i29)
            )
        )

        val i30 = R.id.quantitySelector
        val linearLayout13 = ViewBindings.findChildViewById<LinearLayout>(from, i30) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i30)
            )
        )

        val i31 = R.id.title
        ViewBindings.findChildViewById<TextView>(from, i31)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                            from.resources.getResourceName(i31)
                        )
                    )

        val i32 = R.id.tv3dsWarning
        ViewBindings.findChildViewById<TextView>(from, i32) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i32)
            )
        )

        val i33 = R.id.tvFeeWarning
        ViewBindings.findChildViewById<TextView>(from, i33) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i33)
            )
        )

        val i34 = R.id.tvItemName
        val textView4 = ViewBindings.findChildViewById<TextView>(from, i34) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i34)
            )
        )

        val i35 = R.id.tvMaxQuantity
        val textView5 = ViewBindings.findChildViewById<TextView>(from, i35) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i35)
            )
        )

        val i36 = R.id.tvPickupTime
        val textView6 = ViewBindings.findChildViewById<TextView>(from, i36) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i36)
            )
        )

        val i37 = R.id.tvSelectQuantity
        val textView7 = ViewBindings.findChildViewById<TextView>(from, i37) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i37)
            )
        )

        val i38 = R.id.tvSelectedQuantity
        val textView8 = ViewBindings.findChildViewById<TextView>(from, i38) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i38)
            )
        )

        val i39 = R.id.tvStoreName
        val textView9 = ViewBindings.findChildViewById<TextView>(from, i39) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i39)
            )
        )

        val i40 = R.id.tvTerms
        val textView10 = ViewBindings.findChildViewById<TextView>(from, i40) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i40)
            )
        )

        val i41 = R.id.tvTitle
        ViewBindings.findChildViewById<TextView>(from, i41) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                from.resources.getResourceName(i41)
            )
        )
        // The arguments are positional, so their order must match CheckoutBinding's constructor
        // parameters exactly. Swapping two views of the same type would compile but bind the wrong
        // widgets.
        binding = CheckoutBinding(
            root, button, button2, y3, button3, preferredBuyButton, toggleButton,
            linearLayout, toggleButton2, toggleButton3, imageView, imageView2, linearLayout2, linearLayout3,
            linearLayout4, linearLayout5, frameLayout, linearLayout6, linearLayout7, linearLayout8, linearLayout9,
            recyclerView, linearLayout10, linearLayout11, listView, linearLayout12, linearLayout13, textView4, textView5,
            textView6, textView7, textView8, textView9, textView10,
        )
        return root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments. Missing "item" or "return_url" keys only produce nulls, which the check below
        // handles.
        this.item = requireArguments().getParcelable("item")
        val string = requireArguments().getString("return_url")
        // Set on the shared view model before any read below. Only the exact value "donation"
        // turns donation mode on.
        viewModel.isDonation = requireArguments().getString("enter_from") == "donation"

        // These global properties are set before the argument check, so even a sheet that
        // dismisses itself right away has already recorded them. Donation takes precedence: for
        // example, isDonation false with a manufacturer item gives "DELIVERY".
        AnalyticsTracker.instance.setGlobalProperties(
            u0_2.n0(
                Pair<String, Any>(
                    "Current_Purchase_Flow",
                    if (viewModel.isDonation) "DONATION" else if (viewModel.getManufacturerItem()) "DELIVERY" else "MAGIC_BAG"
                )
            )
        )

        // Copied to a local so the null check smart-casts. A missing item or return URL dismisses
        // the sheet and returns before any listener or observer is attached.
        val item = this.item
        if (item == null || string == null) {
            dismiss()
            return
        }


        (binding!!.btnGooglePayBlack?.rootLayout as RelativeLayout?)?.let {
            // Paying through this button takes the same onPayClicked path as the other pay
            // controls.
            ViewHelpers.setOnSafeClickListener(it) {
                onPayClicked()
            }
        }
        // The other-payment path shows loading and locks only its own button, then tells the view
        // model that no preferred method is used.
        ViewHelpers.setOnSafeClickListener(binding!!.btnPaymentOther) {
            showLoading()
            setOtherPaymentEnabled(false)
            AnalyticsTracker.instance.trackEventWithProperty(
                TrackingEvent.ACTION_SELECT_OTHER_PAYMENT_METHOD,
                "Manufacturers_Item",
                viewModel.getManufacturerItem()
            )
            viewModel.setPreferredBuy(false)
        }

        // Fresh observer instances are created for each view. The integer arguments are passed
        // through to those classes unchanged.
        val ec = CheckoutObserver(1, this)
        val gc = CheckoutEventObserver(this, 1)
        val hc = CheckoutResultObserver(this, 1)
        val ic = androidx.biometric.i_2(2, this)
        val jc = CheckoutEventObserver(this, 0)
        val kc = CheckoutResultObserver(this, 0)

        // Registering with viewLifecycleOwner ties each subscription to the fragment's view, so
        // the observers stop when the view is destroyed, even if the activity-scoped view model
        // lives on.
        viewModel.apply {
            paymentMethodsEvent.observe(viewLifecycleOwner, hc)
            // Inside apply, this refers to the view model, so the fragment's field needs the
            // qualified this.
            getCreateOrderEvent().observe(viewLifecycleOwner, this@EmbeddedCheckoutFragment.createOrderObserver)
            abortOrderEvent.observe(viewLifecycleOwner, ec)
            priceCalculationEvent.observe(viewLifecycleOwner, gc)
            fakeDoorEvent.observe(viewLifecycleOwner, ic)
            paymentOptionEvent.observe(viewLifecycleOwner, jc)
            addressEvent.observe(viewLifecycleOwner, kc)
        }





        // Track core purchase started
        AnalyticsTracker.instance.trackEvent(
            TrackingEvent.CORE_PURCHASE_STARTED,
            hashMapOf<String, Any?>(
                "Is_Donation" to viewModel.isDonation,
                "Manufacturers_Item" to viewModel.getManufacturerItem(),
                "Source" to (viewModel.savedStateHandle.get<String>("fillerType") ?: ""),
            )
        )

        // Track Braze event for canonical core purchase
        AnalyticsTracker.instance.trackEvent(
            TrackingEvent.BRAZE_CORE_PURCHASE_STARTED,
            hashMapOf<String, Any?>(
                "Store_Name" to viewModel.getStoreName(),
                "Manufacturers_Item" to viewModel.getManufacturerItem()
            )
        )

    }


    /**
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host has
     * saved its state. The event records the back choice made without a voucher.
     */
    override fun onOkClicked() {
        activeDialog?.dismissAllowingStateLoss()
        AnalyticsTracker.instance.trackEvent(TrackingEvent.ACTION_APE_INTEREST,
            hashMapOf<String, Any?>("Selected" to "Back_NoVoucher", "Manufacturers_Item" to viewModel.getManufacturerItem()))
    }

    /**
     * Cancelling the popup cancels the checkout, passing false to cancelCheckout.
     */
    override fun onCancelled() {
        cancelCheckout(false)
    }

    /**
     * Adapter for the price breakdown rows. The resource ID 0 given to ArrayAdapter is never
     * inflated because getView is overridden and inflates its own row layout.
     */
    inner class PriceAdapter(context: Context, var items: List<PriceLine>) :
        ArrayAdapter<PriceLine>(context, 0, items) {
        /**
         * Reuses the recycled row view when the list supplies one and inflates a new row only when
         * it is null.
         */
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            var inflate = view
            if (inflate == null) {
                inflate = LayoutInflater.from(this.context).inflate(R.layout.checkout_price_part_view, viewGroup, false)
            }
            val priceLine = items[i]
            // Bold lines, such as a total, get the medium black style, and all other lines get the
            // small gray style.
            val style = if (priceLine.isBold) R.style.body_medium_black else R.style.body_small_medium_gray

            (inflate!!.findViewById<View>(R.id.tvLabel) as TextView).apply {
                // The text appearance is set on every bind because a recycled row may still carry
                // the other style from its previous position.
                TextViewCompat.setTextAppearance(this, style)
                text = priceLine.label
            }
            (inflate.findViewById<View>(R.id.tvAmount) as TextView).apply {
                TextViewCompat.setTextAppearance(this, style)
                text = priceLine.amount
            }
            return inflate
        }
    }


    /**
     * Intentionally empty: closing the address step needs no action from this screen.
     */
    override fun onAddressClosed() {}

}
