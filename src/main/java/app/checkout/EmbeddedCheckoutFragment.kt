/*
 * Runs a bottom-sheet checkout over three pages kept in steps: allergens and notices (0), checkout
 * with quantity, price and pay button (1), and the payment options list (2), between which
 * goToStep fades. The item and a launch mode come from the arguments, and the activity-scoped
 * EmbeddedCheckoutViewModel is observed for payment methods, order creation and errors. When
 * methods are loaded, loadPaymentMethods picks the pay button to offer (voucher, saved Adyen card,
 * Google Pay or plain) and sets up the quantity controls, whose value updateQuantity clamps and
 * stores in viewModel.currentStep. Paying asks the view model via setPreferredBuy. Once a way to
 * pay is chosen, this sheet closes and a CheckoutFragment is shown on the activity with the method
 * and order data.
 */
package app.checkout

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ArrayAdapter
import android.widget.Toast
import order.dao.UserManager
import app.bottomsheet.ConfirmPopupBuilder
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import utils.ViewUtils as AppUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import utils.ViewHelpers
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.bottomsheet.AllergensView
import app.bottomsheet.CheckoutPriceRow
import app.bottomsheet.ErrorDialogFragment
import app.bottomsheet.LoadingModalPopup
import com.app.tgtg.R
import com.app.tgtg.model.remote.payment.CardStatus
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.getDisplayValue
import com.app.tgtg.model.remote.payment.PriceCalculation
import formatting.PriceFormatter as AppHelpers
import kotlinx.coroutines.launch
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.PackagingOptions
import utils.DateParser as DateFormatUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import paymentoptions.PaymentOptionsAdapter
import com.app.tgtg.model.remote.payment.PaymentMethodWrapper
import app.bottomsheet.IconView
import com.app.tgtg.model.remote.payment.iconResId
import androidx.core.util.Consumer
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.googlepay.GooglePayComponent
import com.app.tgtg.model.remote.payment.titleResId
import org.json.JSONObject
import app.databinding.EmbeddedViewBinding
import app.common.DiscoverNavigationDialog
import listeners.ClickDelegate
import util.AnimationEndListener2
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class EmbeddedCheckoutFragment : BaseHiltBottomSheetFragment(),
    app.bottomsheet.EmbeddedCheckoutFragment.CheckoutFragmentCallbacks {

    /**
     * Scoped to the host activity, so values such as paymentMethodsLoaded, selectedPaymentMethod
     * and currentStep outlive this sheet's dismissal and a recreated view.
     */
    val viewModel: EmbeddedCheckoutViewModel by activityViewModels()

    @JvmField
    var paymentMethodsAdapter: PaymentOptionsAdapter? = null
    /**
     * Index into steps of the page on screen: 0 allergens, 1 checkout, 2 payment options.
     * onViewCreated sets it for the launch mode, and onSaveInstanceState saves it under "step".
     */
    @JvmField
    var currentStep = 0
    /**
     * Filled in onViewCreated in page order; goToStep indexes it with both currentStep and the
     * target, so it must hold all three pages before any step change.
     */
    var steps = ArrayList<View>(4)
    /**
     * The showDialog flag of the most recent cancelCheckout.
     */
    @JvmField
    var pendingCancel: Boolean = false
    /**
     * The order-creation dialog while it is open; cancelCheckout dismisses and clears it, and
     * onCheckoutClosed clears it.
     */
    @JvmField
    var pendingDialog: app.bottomsheet.EmbeddedCheckoutFragment? = null

    /**
     * Set in onCreateView and cleared in onDestroyView. The delayed cancel checks it, while every
     * binding!! call assumes the view exists.
     */
    private var _binding: EmbeddedViewBinding? = null
    val binding: EmbeddedViewBinding? get() = _binding

    /**
     * Read from the "item" argument in onViewCreated; showPriceBreakdown does nothing while it is
     * null.
     */
    var item: Item? = null
    @JvmField
    var loadingDialog: LoadingModalPopup? = null
    /**
     * 0 until onResult stamps the current time; showPaymentFragment passes it on as
     * "orderCreatedAt".
     */
    @JvmField
    var lastActionTimeMillis: Long = 0

    // Bottom Sheet
    @JvmField
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /** Expands the sheet as soon as the user starts dragging it. */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Any drag ends in the expanded state; goToStep puts the sheet back to half expanded
            // on every step change.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    private val payClickListener = ClickDelegate { payBill() }

    /**
     * Unlike CardScanLauncher it sets finishActivity; CardScanLauncherB, C and D all run it.
     */
    internal val openDiscoverDialog: () -> Unit = {
        DiscoverNavigationDialog(requireActivity()).apply {
            setScreenType(DiscoverNavigationDialog.ScreenType.DISCOVER)
            finishActivity = true
            show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container; the dialog puts the root into its sheet.
        _binding = EmbeddedViewBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    private fun payBill() { }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // The served BottomSheetDialog has no onBackPressedDispatcher: back is taken in onBackPressed.
        val dialog = object : BottomSheetDialog(requireContext(), theme) {
            override fun onBackPressed() {
                loadingDialog?.hide()
                // From payment options (step 2) Back cancels the order and returns to checkout
                // with both pay buttons enabled; from allergens or checkout it sets
                // viewModel.currentStep back to 1 and closes the sheet.
                if (currentStep > 1) {
                    setBuyEnabled(true)
                    setOtherPaymentEnabled(true)
                    cancelCheckout(false)
                } else {
                    // viewModel.currentStep holds the quantity stored by updateQuantity, so the
                    // next sheet starts from one item.
                    viewModel.currentStep = 1
                    dismiss()
                }
            }
        }
        return dialog
    }

    /**
     * Called from Back on payment options, the delayed should_cancel start, onViewCreated after
     * recreation, onCheckoutFailed and showPaymentFragment. The order is: remember the flag, close
     * and forget the order-creation dialog, cancel the order in the view model, then return to
     * checkout.
     */
    fun cancelCheckout(showDialog: Boolean) {
        this.pendingCancel = showDialog
        val orderCreationDialog = this.pendingDialog
        if (orderCreationDialog != null) {
            // Allowing state loss lets this run after the state was saved, as from a posted delay.
            orderCreationDialog.dismissAllowingStateLoss()
        }
        this.pendingDialog = null
        viewModel.cancelOrder()
        // goToStep needs steps filled, so this must not run before onViewCreated has added the
        // pages.
        goToStep(1)
    }

    fun trackPaymentOptionsShown() {
        // Moves to the payment options page; onResult calls it when no method is to be used at
        // once.
        goToStep(2)
    }

    fun selectOption(i: Int) {
        // Exactly one toggle is checked for values 1 to 3; any other value unchecks all three.
        _binding!!.donationOne.isChecked = i == 1
        _binding!!.donationTwo.isChecked = i == 2
        _binding!!.donationThree.isChecked = i == 3

        // The option number is the quantity: option 2 shows and stores the price for two items,
        // capped by the items available.
        updateQuantity(i)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so later callbacks find no binding; methods that use binding!! must
        // not run after this.
        this._binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onViewCreated only to cancel a reserved order when the sheet stood at step
        // 2.
        outState.putInt("step", currentStep)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Both the item and the return URL are required; if either is missing the sheet closes at
        // once and nothing else is set up.
        this.item = requireArguments().getParcelable("item")
        val string = requireArguments().getString("return_url")
        // True only when enter_from is exactly "donation"; a missing argument gives false.
        viewModel.isDonation = requireArguments().getString("enter_from") == "donation"

        val item = this.item
        if (item == null || string == null) {
            dismiss()
            return
        }

        viewModel.savedStateHandle["item"] = item
        // The dialog has put this view in its sheet, whose behaviour the steps and the drag callback move.
        bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View).also { it.addBottomSheetCallback(bottomSheetCallback) }
        // Confirming the allergen page moves to checkout.
        binding!!.btnAllergensPositive.setOnClickListener {
            goToStep(1)
        }

        // This first notice is always added; the manufacturer flag picks its icon, title, text and
        // link.
        binding!!.llAllergensList.addView(
            AllergensView(
                requireActivity(),
                if (!viewModel.getManufacturerItem()) R.drawable.ic_magic_bag else R.drawable.ic_bag_icon,
                if (!viewModel.getManufacturerItem()) getString(R.string.allergens_popup_title) else getString(
                    R.string.mnu_allergens_popup_title_manufacture
                ),
                if (!viewModel.getManufacturerItem()) {
                    // Text for other items: the item's own allergen description when it is shown
                    // at checkout; else, when only a URL is given, the text that points to a link;
                    // else the general text.
                    if (this.item?.information?.allergensInfo?.let { it.shownOnCheckout && it.description != null } == true) {
                        this.item?.information?.allergensInfo?.description!!
                    } else if (this.item?.information?.allergensInfo?.let { it.shownOnCheckout && it.url != null } == true) {
                        getString(
                            R.string.allergens_popup_text_with_url
                        )
                    } else {
                        getString(R.string.allergens_popup_text_v2)
                    }
                } else {
                    getString(R.string.mnu_allergens_popup_text_v2)
                },
                0,
                if (!viewModel.getManufacturerItem()) (if (this.item?.information?.allergensInfo?.shownOnCheckout == true) {
                    this.item?.information?.allergensInfo?.url?.let {
                        this.item!!.information.allergensInfo!!.url
                    }
                } else {
                    null
                }) else {
                    this.item?.information?.manufacturerInformation?.foodInfoUrl ?: viewModel.getPrivacyUrlDefault()
                },
                viewModel.getManufacturerItem(),
            )
        )


        // The date notice appears only when pickup starts on a day other than today; a null start
        // adds none.
        if (item.pickupInterval.intervalStart?.let { !DateFormatUtils.isToday(it) } == true) {
            binding!!.llAllergensList.addView(
                AllergensView(
                    requireActivity(),
                    R.drawable.ic_collection_timer,
                    getString(R.string.item_view_directions_certain_date_alert_header),
                    getString(
                        R.string.item_view_directions_certain_date_alert_description,
                        DateFormatUtils.formatDate(requireContext(), item.pickupInterval.intervalStart),
                        DateFormatUtils.formatTime(requireContext(), item.pickupInterval.intervalStart)
                    ),
                    1
                )
            )
        }

        // At most one packaging notice is added, chosen by the packaging option.
        when (this.item!!.information.packagingOption) {

            PackagingOptions.ADDITIONAL_CHARGES_MANDATED -> {
                binding!!.llAllergensList.addView(
                    AllergensView(
                        requireActivity(),
                        R.drawable.ic_packaging_fee_info,
                        getString(R.string.item_view_packaging_additional_mandated_charge_alert_title),
                        getString(R.string.item_view_packaging_additional_mandated_charge_alert_description),
                        2
                    )
                )
            }

            PackagingOptions.ADDITIONAL_CHARGES_MAY_APPLY -> {
                binding!!.llAllergensList.addView(
                    AllergensView(
                        requireActivity(),
                        R.drawable.ic_packaging_fee_info,
                        getString(R.string.item_view_packaging_additional_charge_alert_title),
                        getString(R.string.item_view_packaging_additional_charge_alert_description),
                        2
                    )
                )
            }

            PackagingOptions.MUST_BRING_PACKAGING -> {
                binding!!.llAllergensList.addView(
                    AllergensView(
                        requireActivity(),
                        R.drawable.ic_recycler,
                        getString(R.string.item_view_directions_packaging_alert_header),
                        getString(R.string.item_view_directions_packaging_alert_description),
                        2
                    )
                )
            }

            else -> {
                // no notice for other packaging options
            }
        }

        // This order fixes the indices used by currentStep and goToStep: 0 allergens, 1 checkout,
        // 2 payment options.
        steps.add(binding!!.llAllergens)
        steps.add(binding!!.llCheckout)
        steps.add(binding!!.llPaymentOptions)

        // These launch modes skip the allergen step and open at checkout (step 1).
        if (requireArguments().getBoolean("should_cancel", false)) {
            // Only the first true flag, checked in the order should_cancel, no_provider_installed,
            // user_aborted, donation, picks the start. Here loading shows after 100 ms, and the
            // order is cancelled after 500 ms only if the view still exists by then.
            Handler(Looper.getMainLooper()).postDelayed({
                showLoading()
            }, 100)
            binding!!.llAllergens.visibility = View.GONE
            binding!!.llCheckout.visibility = View.VISIBLE
            currentStep = 1
            // Handed to cancelCheckout, which keeps it in pendingCancel.
            val showDialog = requireArguments().getBoolean("show_dialog", false)
            Handler(Looper.getMainLooper()).postDelayed({
                if (_binding != null) cancelCheckout(showDialog)
            }, 500)
        } else if (requireArguments().getBoolean("no_provider_installed", false)) {
            // The Google Play error popup is posted with a delay; showErrorPopup does nothing if
            // the fragment is no longer added by then.
            binding!!.llAllergens.visibility = View.GONE
            binding!!.llCheckout.visibility = View.VISIBLE
            currentStep = 1
            Handler(Looper.getMainLooper()).postDelayed({
                showErrorPopup(R.string.generic_err_gplay_required)
            }, 100)
        } else if (requireArguments().getBoolean("user_aborted", false)) {
            binding!!.llAllergens.visibility = View.GONE
            binding!!.llCheckout.visibility = View.VISIBLE
            currentStep = 1
            Handler(Looper.getMainLooper()).postDelayed({
                showErrorPopup(R.string.generic_err_gplay_canceled)
            }, 500)
        } else if (viewModel.isDonation) {
            binding!!.llAllergens.visibility = View.GONE
            binding!!.llCheckout.visibility = View.VISIBLE
            currentStep = 1
        } else {
            // Every other launch opens on the allergen page.
            currentStep = 0
        }
        // Made again (a rotation) while a bag was reserved for the ways to pay: the reservation is given up and the
        // sheet stands at checkout, as Back there does.
        if (bundle?.getInt("step") == 2 && viewModel.getOrderId() != null) cancelCheckout(false)

        // For manufacturer items loadPaymentMethods later sets a different action on this button.
        ViewHelpers.setOnSafeClickListener(binding!!.btnBuy) {
            onPayClicked()
        }

        ViewHelpers.setOnSafeClickListener(binding!!.btnPaymentOther) {
            // Asks for the list of ways to pay instead of the preferred one. The button stays
            // disabled until checkout is shown again with loaded methods.
            showLoading()
            setOtherPaymentEnabled(false)
            viewModel.setPreferredBuy(false)
        }

        viewModel.apply {
            // Every observer follows viewLifecycleOwner, so it stops with the view and is added
            // anew with each new view.
            paymentMethodsEvent.observe(viewLifecycleOwner, StateObserver(this@EmbeddedCheckoutFragment, 0))
            abortOrderEvent.observe(viewLifecycleOwner, StateObserver(this@EmbeddedCheckoutFragment, 1))
            val fc = OrderEventObserver(0, this@EmbeddedCheckoutFragment)
            createOrderErrorEvent.observe(viewLifecycleOwner, fc)
            getCreateOrderEvent().observe(viewLifecycleOwner, FragmentObserver(this@EmbeddedCheckoutFragment, 1))
            deletePaymentMethodEvent.observe(viewLifecycleOwner, FragmentObserver(this@EmbeddedCheckoutFragment, 0))
            // A way to pay chosen through the view model opens the payment sheet.
            paymentOptionEvent.observe(viewLifecycleOwner, Observer { showPaymentFragment(it) })
            // A delivery address (of the parcel dialog over this sheet) or this sheet's own cancellation that the server
            // did not take; an error left from before this sheet (the closed payment sheet's cancel) is not told now.
            errorEvent.pending.set(false)
            errorEvent.observe(viewLifecycleOwner, Observer { AppUtils.showError(requireActivity(), it) })
            val storeName = getStoreName()
            // The store name is hidden when empty and for manufacturer items.
            if (!AppUtils.isEmpty(storeName) && !viewModel.getManufacturerItem()) {
                binding!!.tvStoreName.text = storeName
            } else {
                binding!!.tvStoreName.visibility = View.GONE
            }
            // An empty item name hides its line; with no item in the view model the line is left
            // as laid out.
            getItem()?.let {
                val itemName = AppUtils.getItemName(context, it)
                if (AppUtils.isEmpty(itemName)) {
                    binding!!.tvItemName.visibility = View.GONE
                } else {
                    binding!!.tvItemName.text = itemName
                }
            }
            val itemState = getItem()?.itemState
            // With no itemState the pickup line is left as laid out. Donations hide it,
            // manufacturer items show the estimated delivery, and other items show the formatted
            // pickup interval.
            if (itemState != null) {
                val pickupInterval = getItem()?.pickupInterval
                if (viewModel.isDonation) {
                    binding!!.pickup.visibility = View.GONE
                } else if (viewModel.getManufacturerItem()) {
                    binding!!.tvPickupTime.text =
                        String.format(
                            getString(R.string.mnu_checkout_embedded_delivery_time),
                            item.information?.manufacturerInformation?.estimatedDelivery
                        )
                } else if (pickupInterval != null) {
                    binding!!.tvPickupTime.text =
                        DateFormatUtils.formatPickupInterval(requireContext(), pickupInterval, itemState, false)
                }
            }
        }

        with(UserManager.getAppSettings()) {
            // Only whether a fee exists matters: the built percentage text decides the warning's
            // visibility and is not displayed.
            val value = bankTransactionFee
            val percentage = if (value == null) null else "$value%"

            ViewHelpers.setVisible(binding!!.llFeeWarning, percentage != null)
            ViewHelpers.setVisible(binding!!.ll3dsWarning, this.showCardIssueWarning)
        }

        // The buy button starts disabled; loadPaymentMethods, or goToStep(1) with loaded methods,
        // enables it.
        setBuyEnabled(false)

        if (viewModel.shouldLoadPaymentMethods) {
            // Runs only when shouldLoadPaymentMethods is set, with the quantity buttons off.
            // Methods the view model already holds are shown at once. Otherwise the loader shows
            // and a fetch is launched in the view model's scope, which outlives this view.
            setDecreaseEnabled(false)
            setIncreaseEnabled(false)
            if (viewModel.paymentMethodsLoaded && (viewModel.getPaymentMethods() != null)) {
                loadingDialog?.hide()
                loadPaymentMethods()
            } else {
                showLoading()
                viewModel.viewModelScope.launch { viewModel.fetchPaymentMethods() }
            }
        }

        if (viewModel.isDonation) {
            // Donations always open at checkout. Option one is checked first, the donation
            // selector replaces the quantity selector, and the terms are hidden.
            currentStep = 1
            binding!!.llAllergens.visibility = View.GONE
            binding!!.llCheckout.visibility = View.VISIBLE
            // The price area shows only once methods have loaded; until then the loader stands in
            // its place.
            if (viewModel.paymentMethodsLoaded) {
                binding!!.quantityAndPrice.visibility = View.VISIBLE
                binding!!.priceLoader.visibility = View.GONE
            } else {
                binding!!.quantityAndPrice.visibility = View.GONE
                binding!!.priceLoader.visibility = View.VISIBLE
            }
            binding!!.donationOne.isChecked = true
            binding!!.donationTwo.isChecked = false
            binding!!.donationThree.isChecked = false

            binding!!.donationOne.setOnClickListener {
                selectOption(1)
            }

            binding!!.donationTwo.setOnClickListener {
                selectOption(2)
            }

            binding!!.donationThree.setOnClickListener {
                selectOption(3)
            }
            binding!!.tvTerms.visibility = View.GONE
            binding!!.tvSelectQuantity.text = resources.getString(R.string.checkout_view_label_donation_amount)
            binding!!.donationQuantitySelector.visibility = View.VISIBLE
            binding!!.quantitySelector.visibility = View.GONE
        }

        // Terms and Privacy link show
        val termsUrl =
            "<a href='" + UserManager.getAppSettings().termsUrl + "'>"
        // The string's two placeholders take a link start and "</a>": manufacturer items pass the
        // default privacy URL first, other items an anchor to the terms URL from app settings.
        val termsStr =
            if (viewModel.getManufacturerItem()) String.format(resources.getString(R.string.mnu_checkout_overview_terms),
                viewModel.getPrivacyUrlDefault(), "</a>") else String.format(
                resources.getString(R.string.checkout_view_terms_and_privacy_policy),
                termsUrl,
                "</a>"
            )
        // The two-argument fromHtml exists from API 24; older devices use the deprecated one.
        val result: Spanned =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(termsStr, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(termsStr)
            }
        val spannableString = SpannableString(result)

        binding?.let {
            // Links are grey; manufacturer items also get black text and 16 dp side margins.
            it.tvTerms.setLinkTextColor(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.gray
                )
            )
            if (viewModel.getManufacturerItem()) {
                it.tvTerms.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.black
                    )
                )
                (it.tvTerms.layoutParams as LinearLayout.LayoutParams).apply {

                    marginStart = AppUtils.dpToPx(16)
                    marginEnd = AppUtils.dpToPx(16)
                }.let { params ->
                    binding!!.tvTerms.layoutParams = params

                }

            }
        }

        // Each URLSpan from the HTML is swapped for a LinkSpan over the same range. A tap then
        // runs LinkSpan.onClick, with its network check and in-app web view, instead of the
        // default URL handling.
        val spans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
        for (span in spans) {
            val url = span.url
            val builder = LinkSpan(url)
            val spanStart = spannableString.getSpanStart(span)
            val spanEnd = spannableString.getSpanEnd(span)
            spannableString.removeSpan(span)
            spannableString.setSpan(builder, spanStart, spanEnd, 0)
        }
        // LinkMovementMethod is needed for the spans to receive taps.
        binding!!.tvTerms.movementMethod = LinkMovementMethod.getInstance()
        binding!!.tvTerms.text = spannableString
    }

    fun onPayClicked() {
        // Both buttons stay disabled until checkout is shown again with loaded methods or Back
        // from payment options enables them.
        setBuyEnabled(false)
        setOtherPaymentEnabled(false)
        showLoading()

        // The argument is true only when a method was preselected, meaning a voucher or saved
        // card.
        viewModel.setPreferredBuy(viewModel.selectedPaymentMethod != null)
    }

    fun showPaymentFragment(methods: PaymentMethods) {
        // Without an item id no payment sheet can be built: the order is cancelled, the sheet goes
        // back to checkout and a generic error is shown.
        if (this.item?.information?.itemId == null) {
            loadingDialog?.hide()
            cancelCheckout(false)
            goToStep(1)
            Toast.makeText(
                requireContext(),
                getString(R.string.generic_err_undefined_error),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val isDonation = viewModel.isDonation
        // Present whenever the view was set up, since onViewCreated closes the sheet without it.
        val returnUrl = requireArguments().getString("return_url")!!
        // onResult stamps this just before calling here.
        val orderCreatedAt = lastActionTimeMillis
        val itemId = item!!.information.itemId!!
        // The view model's pendingOrderId travels under the key "brainTreeToken".
        val brainTreeToken = viewModel.pendingOrderId
        val fragment = CheckoutFragment().apply {
            arguments = Bundle().apply {
                putParcelable("selectedPaymentMethod", methods)
                putBoolean("isDonation", isDonation)
                putString("returnUrl", returnUrl)
                putLong(
                    "orderCreatedAt",
                    orderCreatedAt
                )
                putString("itemId", itemId)
                putString("brainTreeToken", brainTreeToken)
            }
        }

        // The new sheet is shown on the activity's supportFragmentManager, so it does not depend
        // on this fragment once it is dismissed. The cast throws if the host is not an
        // AppCompatActivity. The next sheet loads the ways to pay again (a payment may use up a voucher or save a card).
        viewModel.paymentMethodsLoaded = false
        // Closed first, with state loss allowed, then the payment sheet is shown under the tag
        // EmbeddedPaymentFragment.
        dismissAllowingStateLoss()
        fragment.show(
            (requireActivity() as AppCompatActivity).supportFragmentManager,
            "EmbeddedPaymentFragment"
        )
    }

    fun loadPaymentMethods() {
        // The price for one item shows even before the methods are checked; with no methods the
        // method returns here and the loader stays.
        showPriceBreakdown(viewModel.getPriceCalculationByQuantity(1))
        val paymentMethods = viewModel.getPaymentMethods()
        if (paymentMethods.isNullOrEmpty()) return
        loadingDialog?.hide()

        // The icon row shows only with more than one way to pay.
        setOtherPaymentVisible(paymentMethods.size > 1)
        showPaymentIcons(paymentMethods)

        // No items available, or an unknown count, shows the sold-out dialog and stays at
        // checkout. Otherwise the stored quantity is applied again, clamped by updateQuantity.
        if ((viewModel.getItem()?.itemsAvailable ?: 0) == 0) {
            // Show Sold Out Dialog
            val bundle = Bundle().apply {
                putInt("title", R.string.reservation_error_title_sold_out)
                putInt("message", R.string.reservation_error_description_sold_out)
            }

            val errorDialog = ErrorDialogFragment().apply {
                arguments = bundle
            }

            errorDialog.show(childFragmentManager, "error_view")
            goToStep(1)

        } else {
            updateQuantity(viewModel.currentStep)
        }

        if (viewModel.isDonation) {
            // Each donation option shows the price including taxes for its quantity: option one
            // for 1, two for 2, three for 3.
            val t1: String? =
                viewModel.formatPriceIncludingTaxes(1)
            val t2: String? =
                viewModel.formatPriceIncludingTaxes(2)
            val t3: String? =
                viewModel.formatPriceIncludingTaxes(3)

            binding?.apply {
                donationOne.text = t1
                donationOne.textOn = t1
                donationOne.textOff = t1
                donationOne.visibility = View.VISIBLE

                donationTwo.text = t2
                donationTwo.textOn = t2
                donationTwo.textOff = t2
                donationTwo.visibility = View.VISIBLE

                donationThree.text = t3
                donationThree.textOn = t3
                donationThree.textOff = t3
                donationThree.visibility = View.VISIBLE
            }

            // Donations restart at quantity one once the prices are set.
            updateQuantity(1)
            setBuyEnabled(true)

        } else {
            binding?.ivDecreaseQuantity?.setOnClickListener {
                // Decrease relies on updateQuantity to stop at 1.
                updateQuantity(viewModel.currentStep - 1)
            }

            binding?.ivIncreaseQuantity?.setOnClickListener {
                // Increase stops at userPurchaseLimit: with a limit of 2 and 2 chosen, a tap only
                // greys the button. updateQuantity also caps at the items available.
                if (viewModel.currentStep < (viewModel.getItem()?.userPurchaseLimit ?: 0)) {
                    updateQuantity(viewModel.currentStep + 1)
                    setDecreaseEnabled(true)
                } else {
                    ContextCompat.getColorStateList(requireContext(), R.color.light_gray)
                        .let { binding?.ivIncreaseQuantity?.let { builder -> ImageViewCompat.setImageTintList(builder, it) } }
                }
            }

            setBuyEnabled(true)
        }

        // The first text is a format string filled with a method's display value; the second is
        // the plain buy or donate text.
        val payWithCardStrDonation = if (viewModel.isDonation) getString(R.string.checkout_view_donate_button_with_card_nr) else getString(
            R.string.checkout_view_buy_button_pay_with_card_nr
        )
        val payBtnStr = if (viewModel.isDonation) getString(R.string.checkout_view_donate_button) else getString(
            R.string.checkout_view_buy_button
        )

        // 1. Pick the purchase behavior to enable; a way to pay picked from the list on an earlier sheet is no preference
        viewModel.selectedPaymentMethod = null
        // Manufacturer items hide the other-ways button and the icon row, and the button only asks
        // for the list of ways to pay via setPreferredBuy(false).
        if (viewModel.getManufacturerItem()) {
            setPreferredBuyEnabled(false)
            setOtherPaymentVisible(false)
            setPayButtonText(getString(R.string.mnu_checkout_address_continue_btn))
            binding?.btnBuy?.let {
                ViewHelpers.setOnSafeClickListener(it) {
                    viewModel.setPreferredBuy(false)
                }
            }
        } else if (viewModel.getPaymentMethods()?.any { it.paymentProvider == "VOUCHER" && it.paymentType != PaymentType.FAKE_DOOR } == true) {
            setPreferredBuyEnabled(true)
            setOtherPaymentVisible(false)
            viewModel.getPaymentMethods()
                ?.filter { it.paymentProvider == "VOUCHER" && it.paymentType != PaymentType.FAKE_DOOR }
                ?.firstOrNull()?.let { voucherPaymentMethod ->
                    viewModel.selectedPaymentMethod = voucherPaymentMethod
                    // Throws if the voucher has no payment type.
                    setPayButtonText(payWithCardStrDonation.format(
                        voucherPaymentMethod.recurringInfo?.getDisplayValue(
                            voucherPaymentMethod.paymentType!!))
                    )
                }
        } else if (viewModel.getPaymentMethods()
                ?.any { it.providerType == "adyenSavedPaymentMethod" && it.cardStatus == CardStatus.ACTIVE } == true) {
            // An active saved Adyen card is chosen the same way, first in list order, and its
            // display value fills the button text.
            setPreferredBuyEnabled(true)
            setOtherPaymentVisible(false)
            viewModel.getPaymentMethods()
                ?.filter { it.providerType == "adyenSavedPaymentMethod" && it.cardStatus == CardStatus.ACTIVE }
                ?.firstOrNull()?.let { savedPaymentMethod ->
                    viewModel.selectedPaymentMethod = savedPaymentMethod
                    setPayButtonText(payWithCardStrDonation.format(savedPaymentMethod.displayValue))
                }
        } else {
            // Along this path no method is selected; until and unless Google Pay is confirmed, the
            // button uses the plain text.
            val googlePayResult = Consumer<Boolean> { showGooglePayResult(it, payBtnStr, payWithCardStrDonation) }
            // The first Google Pay method from the Adyen provider; its adyenPayload!! throws when
            // absent.
            val googlePayMethod = viewModel.getPaymentMethods()?.firstOrNull { it.paymentType == PaymentType.GOOGLEPAY && it.providerType == "adyenPaymentMethod" }
            val googlePayAdyen = googlePayMethod?.let {
                PaymentMethod.SERIALIZER.deserialize(JSONObject(it.adyenPayload!!))
            }

            // Needs an Adyen Google Pay method and API level 23 or higher; otherwise the plain
            // button.
            if (googlePayAdyen != null && Build.VERSION.SDK_INT > 22) {
                Amount().apply {
                    // Amount for the quantity in viewModel.currentStep; a missing price gives an
                    // empty currency and a value of 0.
                    currency = viewModel.getPriceCalculationByQuantity(viewModel.currentStep)?.priceIncludingTaxes?.currency ?: ""
                    value = viewModel.getPriceCalculationByQuantity(viewModel.currentStep)?.priceIncludingTaxes?.minorUnits ?: 0
                }.let { amount ->
                    if (amount.currency == "" || amount.value == 0) {
                        // An empty currency or a zero amount can't be checked, so an error toast
                        // shows and the plain button is used.
                        Toast.makeText(requireContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
                        googlePayResult.accept(false)
                    } else {
                        val configuration = CheckoutFragment.AdyenComponents(requireActivity(), this).googlePayConfiguration(amount, true)

                        // Availability is answered asynchronously; the callback is given the
                        // Google Pay method and the consumer that sets the button.
                        GooglePayComponent.PROVIDER.isAvailable(
                            requireActivity().application,
                            googlePayAdyen,
                            configuration,
                            GooglePayAvailableCallback(this, googlePayMethod, googlePayResult)
                        )
                    }
                }
            } else {
                googlePayResult.accept(false)
            }
        }

        // 2. Recycler adapters
        val paymentMethodsList: ArrayList<PaymentMethodWrapper> =
            viewModel.getPaymentMethodWrappers()
        // A new adapter is made on every load; a click selects a method through
        // PaymentMethodWrapperClickHandler.
        paymentMethodsAdapter = PaymentOptionsAdapter(
            requireActivity(),
            paymentMethodsList,
            PaymentMethodWrapperClickHandler(this),
            PaymentMethodWrapperActionHandler(this)
        )

        binding?.optionList?.adapter = this.paymentMethodsAdapter
    }

    /**
     * The pay button once Google Pay has answered: where it can pay (its way to pay is then the preferred one), the
     * button pays with it and the other ways to pay stand beside it; else it is the plain button.
     */
    private fun showGooglePayResult(available: Boolean, payBtnStr: String, payWithStr: String) {
        setPreferredBuyEnabled(available)
        // E.g. when available, the card-number format string is filled with the Google Pay title.
        setPayButtonText(if (available) payWithStr.format(getString(PaymentType.GOOGLEPAY.titleResId)) else payBtnStr)
    }

    fun setBuyEnabled(enabled: Boolean) {
        // Sets clickable and enabled together; does nothing without a view.
        binding?.btnBuy?.apply {
            isClickable = enabled
            isEnabled = enabled
        }
    }

    fun setPreferredBuyEnabled(enabled: Boolean) {
        // Shows or hides btnPaymentOther; setOtherPaymentEnabled sets its enabled state.
        binding?.btnPaymentOther?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setOtherPaymentVisible(visible: Boolean) {
        // Shows or hides the payment icon row.
        binding?.paymentIconsLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOtherPaymentEnabled(enabled: Boolean) {
        // Unlike the setters above, this uses binding!! and throws without a view.
        binding!!.btnPaymentOther.apply {
            isClickable = enabled
            isEnabled = enabled
        }
    }

    fun goToStep(nextStep: Int) {
        // Both nextStep and currentStep must be valid indices into steps, 0 to 2.
        val vNext = steps[nextStep]
        val vPrev = steps[currentStep]

        // Checkout shows the price and enables both buttons only once methods have loaded,
        // otherwise the loader. Payment options hide the loader and enable the list. The allergen
        // page needs nothing extra.
        when (nextStep) {
            1 -> {
                if (viewModel.paymentMethodsLoaded) {
                    binding!!.quantityAndPrice.visibility = View.VISIBLE
                    binding!!.priceLoader.visibility = View.GONE
                    setBuyEnabled(true)
                    setOtherPaymentEnabled(true)
                } else {
                    binding!!.quantityAndPrice.visibility = View.GONE
                    binding!!.priceLoader.visibility = View.VISIBLE
                }
            }

            2 -> {
                binding!!.priceLoader.visibility = View.GONE
                binding!!.optionList.isEnabled = true
            }
        }

        // Every step change half-expands the sheet and hides the loading popup.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        loadingDialog?.hide()

        // Run fade animations
        val animator = vPrev.animate()
            .setDuration(200)
            .alpha(0f)
        val listener = AnimationEndListener2()
        // After the 200 ms fade-out of the current page, ViewSwapConsumer is given both pages,
        // this fragment and nextStep. currentStep is not changed here.
        listener.onEnd = ViewSwapConsumer(vPrev, vNext, this, nextStep)::accept
        animator.setListener(listener).start()
    }

    override fun onCheckoutFailed() {
        // A failed checkout dialog cancels the order and returns to checkout without a dialog.
        cancelCheckout(false)
    }

    override fun onCheckoutClosed(value: Boolean) {
        // The closed dialog is forgotten before its result is acted on.
        pendingDialog = null
        onResult(value)
    }

    fun onResult(paymentMethod: Boolean) {
        // True pays with a method at once; false shows the payment options list.
        if (paymentMethod) {
            // Falls back to the preferred method (a parcel's sheet selects none), then to the first
            // loaded one. get(0) throws on an empty list.
            val fallbackMethod = viewModel.selectedPaymentMethod
                ?: viewModel.defaultPaymentMethod
                ?: viewModel.getPaymentMethods()?.get(0)

            // Stamped before showPaymentFragment, which reads it as orderCreatedAt. When no method
            // is found nothing else happens.
            lastActionTimeMillis = System.currentTimeMillis()
            fallbackMethod?.let {
                viewModel.selectOption(it)
                showPaymentFragment(it)
            }
        } else {
            // Hides the loader and moves to the payment options list.
            loadingDialog?.hide()
            lastActionTimeMillis = System.currentTimeMillis()
            this.trackPaymentOptionsShown()
        }
    }

    fun updateQuantity(paymentMethod: Int) {
        // Clamped to 1 through itemsAvailable, and 1 when none are available. With 3 available, 5
        // gives 3 and 0 gives 1; with 0 available any value gives 1.
        val cappedQuantity = maxOf(minOf(paymentMethod, viewModel.getItem()?.itemsAvailable ?: 0), 1)
        showPriceBreakdown(viewModel.getPriceCalculationByQuantity(cappedQuantity))
        viewModel.currentStep = cappedQuantity
        // Increase is off once the quantity reaches the items available.
        setIncreaseEnabled(cappedQuantity < (viewModel.getItem()?.itemsAvailable ?: 0))
        // Reaching userPurchaseLimit only greys the increase icon, and this runs after
        // setIncreaseEnabled so that grey is not overwritten. The icon stays clickable, and its
        // click listener refuses.
        if (cappedQuantity == (viewModel.getItem()?.userPurchaseLimit ?: 0)) {
            binding?.ivIncreaseQuantity?.let {
                ImageViewCompat.setImageTintList(it, ContextCompat.getColorStateList(requireContext(), R.color.light_gray))
            }
        }
        // Decrease is off at 1; the max-quantity label is always hidden.
        setDecreaseEnabled(cappedQuantity > 1)
        binding?.tvMaxQuantity?.visibility = View.INVISIBLE
    }

    fun setIncreaseEnabled(enabled: Boolean) {
        // Sets clickability and tint only, not isEnabled; throws without a view.
        binding!!.ivIncreaseQuantity.apply {
            isClickable = enabled
            ImageViewCompat.setImageTintList(this, ContextCompat.getColorStateList(requireContext(),
                if (enabled) R.color.brand_green_dark else R.color.light_gray))
        }
    }

    fun setDecreaseEnabled(payWithSavedCard: Boolean) {
        // The flag sets clickability and tint of the decrease icon; does nothing without a view.
        binding?.ivDecreaseQuantity?.apply {
            isClickable = payWithSavedCard
            ImageViewCompat.setImageTintList(this, ContextCompat.getColorStateList(requireContext(),
                if (payWithSavedCard) R.color.brand_green_dark else R.color.light_gray))
        }
    }

    fun showPriceBreakdown(priceCalculation: PriceCalculation?) {
        // Returns without change when there is no calculation or no item, leaving the loader as it
        // was.
        val calc = priceCalculation ?: return
        item ?: return

        binding!!.priceLoader.visibility = View.GONE
        binding!!.quantityAndPrice.visibility = View.VISIBLE

        val priceParts = ArrayList<PriceLine>()
        // Throws when the view model's item, its information or showSalesTaxes is null.
        val showTax = viewModel.getItem()?.information?.showSalesTaxes!!

        // Subtotal and sales tax rows appear only when taxes are to be shown and tax entries
        // exist, and the tax row also needs totalAppliedTaxes. The bold total always comes last,
        // so with taxes the list is subtotal, tax, total, and otherwise the total alone.
        if (showTax && ViewHelpers.hasEntries(calc.salesTaxes)) {
            priceParts.add(
                PriceLine(
                    resources.getString(R.string.checkout_view_label_subtotal_amount),
                    AppHelpers.formatPrice(calc.priceExcludingTaxes, 1),
                    false
                )
            )
            calc.totalAppliedTaxes?.let {
                priceParts.add(
                    PriceLine(
                        getString(R.string.checkout_sales_tax),
                        AppHelpers.formatPrice(it, 1),
                        false
                    )
                )
            }
        }

        priceParts.add(
            PriceLine(
                resources.getString(R.string.checkout_view_label_total_amount),
                AppHelpers.formatPrice(calc.priceIncludingTaxes, 1),
                true
            )
        )

        // The adapter is replaced on each call, so the rows always match this calculation.
        binding!!.priceParts.adapter = PriceAdapter(requireContext(), priceParts)
        if (!viewModel.isDonation) {
            // Shows the quantity; the sheet reads it from viewModel.currentStep, not from this text.
            binding!!.tvSelectedQuantity.text = calc.quantity.toString()
        }

    }

    fun setPayButtonText(text: String) {
        // Setting a text also shows the button.
        binding?.btnBuy?.visibility = View.VISIBLE
        binding?.btnBuy?.text = text
    }

    inner class PriceAdapter(context: Context, var items: List<PriceLine>) :
        ArrayAdapter<PriceLine>(context, 0, items) {
        /**
         * Builds a new row on each call from the line's label, amount and bold flag.
         */
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            // checkout_price_part_view is a <merge> layout: the row that hosts it styles both texts.
            val priceLine = items[i]
            return CheckoutPriceRow(context, priceLine.label, priceLine.amount, priceLine.isBold, 0)
        }
    }

    /**
     * One price row; only the total is bold.
     */
    inner class PriceLine(val label: String, val amount: String, val isBold: Boolean)

    fun showLoading() {

        /**
         * Nothing shows when detached or when the activity is finishing or destroyed, as with a
         * delayed post.
         */
        if (context == null) {
            return
        }

        if (requireActivity().isFinishing || requireActivity().isDestroyed) {
            return
        }

        /**
         * One popup is made and kept; it is anchored at this view only while the view exists.
         */
        if (loadingDialog == null) {
            loadingDialog = LoadingModalPopup(requireContext())
        }

        view?.let { loadingDialog?.showAt(it) }
    }

    /**
     * Fills the icon row with one icon per kind of way to pay (fake doors add none), rebuilt on
     * every load; a row of more than three icons is fitted once laid out.
     */
    private fun showPaymentIcons(paymentMethods: List<PaymentMethods>) {
        val layout = binding?.paymentIconsLayout ?: return
        layout.removeAllViews()
        // Icons are deduplicated by resource, so several methods of one type show one icon. Their
        // order follows the HashSet, not the list.
        val iconResources = paymentMethods.mapNotNullTo(HashSet<Int>()) { it.paymentType?.iconResId }
        for (iconRes in iconResources) {
            layout.addView(IconView(requireActivity(), iconRes))
        }
        // E.g. four distinct icons trigger fitting; three or fewer are left as added.
        if (layout.childCount > 3) {
            fitPaymentIcons(layout, iconResources)
        }
    }

    /** Re-adds the icons with equal weights when the first or last icon is not visible. */
    private fun fitPaymentIcons(layout: LinearLayout, iconResources: HashSet<Int>) {
        layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Runs once: the listener is removed first, so re-adding the views cannot call it
                // again.
                layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val metrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
                val firstRect = Rect()
                val lastRect = Rect()
                val firstIcon = _binding!!.paymentIconsLayout.getChildAt(0)
                val lastIcon = _binding!!.paymentIconsLayout.getChildAt(_binding!!.paymentIconsLayout.childCount - 1)
                // getLocalVisibleRect is false for an icon with no visible part. Then each icon is
                // re-added with weight 1 so they share the row's width.
                if (!firstIcon.getLocalVisibleRect(firstRect) || !lastIcon.getLocalVisibleRect(lastRect)) {
                    _binding!!.paymentIconsLayout.removeAllViews()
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
        /**
         * Each factory makes a sheet with isCancelable false, carrying the item, enter_from and
         * return_url that onViewCreated needs, plus one extra argument.
         */
        fun newCancelInstance(
            item: Item?,
            enterFrom: String?,
            returnUrl: String?,
            orderCreationDialog: Boolean,
        ) = EmbeddedCheckoutFragment().apply {
            isCancelable = false
            arguments = Bundle().apply {
                putParcelable("item", item)
                putString("enter_from", enterFrom)
                putString("return_url", returnUrl)
                // should_cancel makes onViewCreated open at checkout and cancel the order;
                // show_dialog is handed to cancelCheckout.
                putBoolean("should_cancel", true)
                putBoolean("show_dialog", orderCreationDialog)
            }
        }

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
                // Opens at checkout with the Google Play required error.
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
                // Opens at checkout with the Google Play cancelled error.
                putBoolean("user_aborted", true)
            }
        }
    }

    fun showOrderCancelledPopup() {
        // Does nothing when the fragment is not added.
        if (!isAdded) return
        ConfirmPopupBuilder(requireActivity()).apply {
            setTitleRes(R.string.order_has_been_canceled_popup_title)
            setDescriptionRes(R.string.order_has_been_canceled_popup_description)
            setPositiveTextRes(R.string.order_has_been_canceled_popup_btn)
            animated = true
            anchorView = requireView()
            show()
        }
    }

    /**
     * The OK of the popups that tell that the item can't be paid for here (the ways to pay did
     * not load, there are none, or the user's country is not served; see StateObserver): back to
     * Discover.
     */
    class CardScanLauncherB(private val fragment: EmbeddedCheckoutFragment) : () -> Unit {
        override fun invoke() = fragment.openDiscoverDialog()
    }

    /**
     * C and D delegate invoke to a new CardScanLauncherB, so all three run openDiscoverDialog.
     */
    class CardScanLauncherC(fragment: EmbeddedCheckoutFragment) : () -> Unit by CardScanLauncherB(fragment)

    class CardScanLauncherD(fragment: EmbeddedCheckoutFragment) : () -> Unit by CardScanLauncherB(fragment)

    fun showErrorPopup(title: Int) {
        /**
         * Shows only a title and an OK button; returns when the fragment is not added, as when a
         * delayed post arrives late.
         */
        if (!isAdded) return
        ConfirmPopupBuilder(requireActivity()).apply {
            setTitleRes(title)
            setPositiveTextRes(android.R.string.ok)
            animated = true
            setAnchorView(requireView())
            show()
        }
    }

    inner class LinkSpan(url: String) : URLSpan(url) {
        override fun onClick(view: View) {
            // Check if Internet is available before processing the click
            if (AppUtils.isNetworkAvailable(requireContext())) {
                val clickedUrl = url
                // The URL is compared exactly with the app settings' privacy, terms and
                // manufacturer terms URLs, in that order. The first match wins, and any other URL
                // does nothing.
                if (clickedUrl == UserManager.getAppSettings().privacyUrl) {
                    AppHelpers.openWebView(
                        requireActivity(), "privacy", clickedUrl,
                        R.string.webview_privacy_title, false
                    )
                } else if (clickedUrl == UserManager.getAppSettings().termsUrl) {
                    AppHelpers.openWebView(
                        requireActivity(), "termsAndConditions", clickedUrl,
                        R.string.webview_terms_and_condition_title, false
                    )
                } else if (clickedUrl == UserManager.getAppSettings().manufacturerTermsUrl) {
                    // passing to webview for manufacturer items
                    AppHelpers.openWebView(
                        requireActivity(), "privacy", clickedUrl,
                        R.string.webview_terms_and_condition_title, true
                    )
                }
            } else {
                // If no Internet, show a Toast and prevent the click
                Toast.makeText(
                    this@EmbeddedCheckoutFragment.context,
                    requireContext().getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }
    }
}
