package app.checkout

import android.content.DialogInterface
import formatting.PriceFormatter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.order.ManufacturerOrderActivity
import com.app.tgtg.activities.orderview.OrderActivity
import app.checkout.paymentstate.VoucherFakeDoorAdditionalAuth
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.Price
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.await.AwaitComponent
import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.components.ComponentError
import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.googlepay.GooglePayConfiguration
import com.adyen.checkout.qrcode.QRCodeComponent
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.CardNonce
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.VenmoClient
import com.braintreepayments.api.VenmoListener
import com.adyen.checkout.redirect.RedirectComponent
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.ThreeDSecureResult
import com.braintreepayments.api.VenmoAccountNonce
import adyen.AdyenConfig
import androidx.lifecycle.Observer
import app.bottomsheet.ConfirmPopupBuilder
import app.bottomsheet.ErrorDialogFragment
import app.bottomsheet.FakePaymentMethodPopup
import app.bottomsheet.LoadingModalPopup
import databinding.PaymentBinding
import preferences.AppPreferences
import paymentstate.PaymentStateListener

/**
 * The payment sheet, shown under the tag "EmbeddedPaymentFragment". The host screen hands it the
 * results of the payment providers: Google Pay, 3-D Secure and Venmo results or failures, activity
 * results of request code 1245 and redirect returns (through [redirectComponentLazy]).
 * Its view ([PaymentBinding]) holds the pay button and the providers' forms; [PaymentEventObserver]
 * follows the payment's states, from the form of the chosen method to the paid order, which it opens.
 */
class CheckoutFragment : HiltBottomSheetFragment(), FakePaymentMethodPopup.ApeListener {
    val redirectComponentLazy: Lazy<RedirectComponent> = lazy { RedirectComponent() }

    /** The checkout sheet's view model (scoped to the activity): the reserved order. */
    val viewModel: EmbeddedCheckoutViewModel by activityViewModels()

    val paymentViewModel: PaymentViewModel by viewModels()

    /** The payment method chosen in checkout (argument "selectedPaymentMethod"). */
    var selectedPaymentMethod: PaymentMethods? = null

    /** When the order was created (argument "orderCreatedAt"). */
    var lastActionTimeMillis: Long = 0

    @JvmField
    var _binding: PaymentBinding? = null

    @JvmField
    var loadingPopup: LoadingModalPopup? = null

    /** When the order was created: the checkout time that the payment names to the server. */
    val liveOrderId: Long
        get() = lastActionTimeMillis

    /** The method that an action under way (redirect, QR code, await) pays with. */
    var activePaymentMethod: PaymentMethods? = null

    var isHandlingAction = false

    var fakeDoorPopup: FakePaymentMethodPopup? = null

    val brainTreeClient: BraintreeClient by lazy {
        BraintreeClient(requireContext(), arguments?.getString("brainTreeToken") ?: "")
    }
    var payPalClient: PayPalClient? = null
    var googlePayClient: GooglePayClient? = null
    var venmoClient: VenmoClient? = null
    var cardClient: CardClient? = null

    val redirectComponent: Lazy<RedirectComponent>
        get() = redirectComponentLazy
    val qrCodeComponent: Lazy<QRCodeComponent> = lazy { QRCodeComponent() }
    val awaitComponent: Lazy<AwaitComponent> = lazy { AwaitComponent() }
    val threeDS2Component: Lazy<Adyen3DS2Component> = lazy { Adyen3DS2Component() }

    /** The details that an Adyen action component hands back go to the server as the payment's additional authorization. */
    val actionObserver: Observer<ActionComponentData> by lazy { ActionObserver(this, 0) as Observer<ActionComponentData> }
    val actionErrorObserver: Observer<ComponentError> = Observer { showGenericError() }

    fun checkoutViewModel(): EmbeddedCheckoutViewModel = viewModel

    fun paymentViewModel(): PaymentViewModel = paymentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        googlePayClient = GooglePayClient(this, brainTreeClient)
        venmoClient = VenmoClient(this, brainTreeClient)
        // The wallets' answers go to the screen that hosts this sheet, which hands them back; else straight here.
        googlePayClient?.setListener(activity as? GooglePayListener ?: object : GooglePayListener {
            override fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce) = handlePaymentMethodNonce(paymentMethodNonce)
            override fun onGooglePayFailure(error: Exception) = handlePaymentMethodNonce(error = error)
        })
        venmoClient?.setListener(activity as? VenmoListener ?: object : VenmoListener {
            override fun onVenmoSuccess(venmoAccountNonce: VenmoAccountNonce) = handleVenmoResult(venmoAccountNonce)
            override fun onVenmoFailure(error: Exception) = handleVenmoResult(error = error)
        })
        val args = arguments ?: return
        // Reopened on a payment in progress (newInstance): its results go to that payment.
        args.getString("paymentId")?.takeIf { savedInstanceState == null && it.isNotEmpty() }?.let { paymentViewModel.savedStateHandle["paymentId"] = it }
        selectedPaymentMethod = args.getParcelable("selectedPaymentMethod")
        lastActionTimeMillis = args.getLong("orderCreatedAt")
        // The reserved order is paid with the method chosen in checkout.
        val methods = selectedPaymentMethod
        if (savedInstanceState == null && methods != null) {
            viewModel.getOrderId()?.let { paymentViewModel.savedStateHandle["orderId"] = it }
            paymentViewModel.savedStateHandle["orderCreatedAt"] = lastActionTimeMillis
            paymentViewModel.usePaymentMethod(methods)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PaymentBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingPopup = LoadingModalPopup(requireContext())
        paymentViewModel.getPaymentState().observe(viewLifecycleOwner, PaymentEventObserver(this, 0))
    }

    /**
     * Closing the sheet gives up paying. A screen that hosts the checkout for it (PaymentStateListener) opens the checkout
     * sheet again to cancel the reservation there; elsewhere the reserved order is aborted here (by the activity's
     * checkout model, which outlives the sheet).
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val host = activity as? PaymentStateListener
        val item = viewModel.getItem()
        if (host != null && item != null && viewModel.getOrderId() != null) {
            host.onCheckoutCancelled(item, if (viewModel.isDonation) "donation" else "item", false)
        } else {
            viewModel.cancelOrder()
        }
    }

    override fun onDestroyView() {
        loadingPopup?.hide()
        super.onDestroyView()
        _binding = null
    }

    /** The price of the reserved quantity. */
    fun totalPrice(): Price? = viewModel.priceCalculation(viewModel.quantity)?.priceIncludingTaxes

    fun adyenComponents() = AdyenComponents(requireActivity(), this)

    fun updatePayButton(titleResId: Int, price: String) {
        _binding?.btnPay?.text = getString(R.string.payment_pay_button, getString(titleResId), price)
    }

    /** The form of the chosen method is ready: the progress goes and the pay button shows. */
    fun showPaymentForm() {
        showProgress(false)
        _binding?.btnPay?.visibility = View.VISIBLE
    }

    @JvmOverloads
    fun showProgress(show: Boolean = true) {
        if (show) loadingPopup?.showAt(view) else loadingPopup?.hide()
    }

    fun showGenericError() {
        showProgress(false)
        Toast.makeText(requireContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
    }

    fun showPaymentError() = showGenericError()

    fun onGooglePayFailed() = showGenericError()

    fun onPaymentError(throwable: Throwable) = showGenericError()

    fun onPaymentTimeout() {
        showProgress(false)
        AppPreferences.clearPendingPayment()
        ErrorDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("title", R.string.payment_error_title_time_out)
                putInt("message", R.string.payment_error_description_time_out)
            }
        }.show(childFragmentManager, "error_view")
    }

    /** Tells the outcome of aborting the order; the sheet is gone by then, so the popup sits on the screen below. */
    fun showCancelPopup(titleResId: Int, descriptionResId: Int?) {
        val activity = activity ?: return
        ConfirmPopupBuilder(activity).apply {
            setTitleRes(titleResId)
            descriptionResId?.let { setDescriptionRes(it) }
            setPositiveTextRes(android.R.string.ok)
            setAnchorView(activity.window.decorView)
            show()
        }
    }

    /** The order is paid: it opens on its own screen (a parcel's is the delivery order screen; a donation has none). */
    fun openOrder(orderId: String) {
        AppPreferences.clearPendingPayment()
        // A donation has no bag to collect: paid, the donation screen closes, back to where it was opened.
        if (arguments?.getBoolean("isDonation") == true) {
            dismissAllowingStateLoss()
            // Opened by a link, with nothing under it: on to the main screen, as the donation screen's Back does.
            activity?.let { if (it.isTaskRoot) PriceFormatter.openMainScreen(it) else it.finish() }
            return
        }
        val screen = if (viewModel.isManufacturerItem()) ManufacturerOrderActivity::class.java else OrderActivity::class.java
        startActivity(Intent(requireContext(), screen).putExtra("ORDERID", orderId))
        dismissAllowingStateLoss()
    }

    fun bindPaymentMethod(methods: PaymentMethods) {
        activePaymentMethod = methods
    }

    /** Pays with the stored card of the chosen method. */
    fun payWithStoredMethod(storedPaymentMethod: StoredPaymentMethod) {
        showProgress()
        paymentViewModel.authorizeStoredPayment(selectedPaymentMethod!!)
    }

    /** Pays with a method whose provider takes the user elsewhere (PayPal, Vipps, TWINT ...). */
    fun startAdyenPayment(payload: String) {
        sendAuthorization(
            AuthorizationPayload(paymentType = selectedPaymentMethod?.paymentType?.name, type = "adyenAuthorizationPayload", adyenPayload = payload)
        )
    }

    /** Sends what the provider handed back to the server as the payment of the reserved order. */
    fun sendAuthorization(payload: AuthorizationPayload) {
        val orderId = viewModel.getOrderId()
        val methods = selectedPaymentMethod
        if (orderId == null || methods == null) return showGenericError()
        showProgress()
        paymentViewModel.authorizePayment(payload, methods, orderId, liveOrderId)
    }

    fun authorize(payload: AuthorizationPayload) = sendAuthorization(payload)

    /** Forgets the payment under way, so that the user can pay again. */
    fun clearState() = paymentViewModel.resetState()

    fun resetPayment() {
        showProgress(false)
        clearState()
    }

    /** Aborts the reserved order at the server. */
    fun cancelCheckout(showPopup: Boolean) {
        viewModel.getOrderId()?.let { paymentViewModel.cancelOrder(it) } ?: dismissAllowingStateLoss()
    }

    fun onCardTokenized(cardNonce: CardNonce?, error: Exception?) {
        if (cardNonce == null) {
            resetPayment()
            return showGenericError()
        }
        sendAuthorization(
            AuthorizationPayload(paymentType = selectedPaymentMethod?.paymentType?.name, type = "braintreeAuthorizationPayload", braintreeNonce = cardNonce.string)
        )
    }

    /** OK on the coming-soon popup that offers a voucher for a way to pay that isn't offered yet: the order is paid with it. */
    override fun onOkClicked() {
        closeFakeDoorPopup()
        paymentViewModel.getPaymentState().value = VoucherFakeDoorAdditionalAuth
    }

    /** The user gives up on the way to pay that isn't offered yet: the reserved order is aborted. */
    override fun onCancelled() {
        closeFakeDoorPopup()
        cancelCheckout(false)
    }

    private fun closeFakeDoorPopup() {
        fakeDoorPopup?.dismissAllowingStateLoss()
        fakeDoorPopup = null
    }

    fun onSavedCardTokenized(methods: PaymentMethods, cardNonce: CardNonce?, error: Exception?) = onCardTokenized(cardNonce, error)

    /** What Adyen's components are made for: the screen and this sheet. */
    class AdyenComponents(val activity: FragmentActivity, val fragment: Fragment) {
        fun googlePayConfiguration(amount: Amount, testEnvironment: Boolean): GooglePayConfiguration =
            GooglePayConfiguration.Builder(activity, AdyenConfig.clientKey()).setAmount(amount).setEnvironment(AdyenConfig.environment()).build()
    }

    fun handlePaymentMethodNonce(paymentMethodNonce: PaymentMethodNonce? = null, error: Exception? = null) {
        if (error != null) providerFailed()
    }

    fun handleThreeDSecureResult(threeDSecureResult: ThreeDSecureResult? = null, error: Exception? = null) {
        if (error != null) providerFailed()
    }

    fun handleVenmoResult(venmoAccountNonce: VenmoAccountNonce? = null, error: Exception? = null) {
        if (error != null) providerFailed()
    }

    /** The provider could not take the payment: the user is told, and the sheet closes as when the user closes it (onCancel). */
    private fun providerFailed() {
        showGenericError()
        dialog?.cancel() ?: dismissAllowingStateLoss()
    }

    fun handleActivityResult(resultCode: Int, intent: Intent?) {}

    companion object {
        /** The request code of the providers' screens, whose results the host hands on (handleActivityResult). */
        const val REQUEST_CODE = 1245

        /** Reopens the sheet on a payment in progress. */
        fun newInstance(
            paymentId: String,
            paymentToken: String,
            paymentMethod: String,
            paymentProvider: String,
            paymentPayload: String,
            returnUrl: String,
        ) = CheckoutFragment().apply {
            arguments = Bundle().apply {
                putString("paymentId", paymentId)
                putString("paymentToken", paymentToken)
                putString("paymentMethod", paymentMethod)
                putString("paymentProvider", paymentProvider)
                putString("paymentPayload", paymentPayload)
                putString("returnUrl", returnUrl)
            }
        }
    }
}
