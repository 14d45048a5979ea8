/*
 * Turns payment events from the checkout screen into UI changes and payment calls on the
 * CheckoutFragment it holds. The kind given at construction decides how each value is read: 0
 * expects a PaymentState and branches on its subtype, 1 expects an MB WAY component state, and any
 * other kind expects a BLIK component state. The PaymentState branches build Adyen or Braintree
 * components and attach them to views in the fragment's binding. They also register more
 * observers, including new instances of this class with kinds 1 and 2, so later component updates
 * come back through onChanged. Many branches read or write fragment state such as the binding,
 * selectedPaymentMethod, payPalClient, fakeDoorPopup and isHandlingAction, and call into the
 * checkout and payment view models.
 */
package app.checkout

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import utils.ViewHelpers
import androidx.lifecycle.Observer

import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.await.AwaitComponent
import com.adyen.checkout.bcmc.BcmcComponent
import com.adyen.checkout.bcmc.BcmcConfiguration
import com.adyen.checkout.blik.BlikComponent
import com.adyen.checkout.blik.BlikConfiguration
import com.adyen.checkout.card.CardComponent
import com.adyen.checkout.card.CardConfiguration
import com.adyen.checkout.card.CardView
import com.adyen.checkout.card.data.CardType
import com.adyen.checkout.components.GenericComponentState
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.components.model.payments.response.Action
import com.adyen.checkout.googlepay.GooglePayComponent
import com.adyen.checkout.ideal.IdealComponent
import com.adyen.checkout.ideal.IdealConfiguration
import com.adyen.checkout.mbway.MBWayComponent
import com.adyen.checkout.mbway.MBWayConfiguration
import com.adyen.checkout.qrcode.QRCodeComponent
import com.adyen.checkout.redirect.RedirectComponent
import com.app.tgtg.R
import com.app.tgtg.model.remote.order.AbortState
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.getDisplayValue
import com.app.tgtg.model.remote.payment.titleResId
import com.braintreepayments.api.PayPalCheckoutRequest
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.VenmoPaymentMethodUsage
import com.braintreepayments.api.VenmoRequest

import java.util.concurrent.Executor

import org.json.JSONObject

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.bottomsheet.ConfirmPopupBuilder
import app.bottomsheet.CvcBottomSheetDialog
import app.bottomsheet.ErrorDialogFragment
import app.bottomsheet.FakePaymentMethodPopup
import app.bottomsheet.GooglePayAvailabilityCallback
import androidx.core.util.Consumer
import app.checkout.paymentstate.AbortedState
import app.checkout.paymentstate.AdyenCreditCard
import app.checkout.paymentstate.AdyenGooglePay
import app.checkout.paymentstate.AdyenIdeal
import app.checkout.paymentstate.AdyenMbWay
import app.checkout.paymentstate.AdyenPayPal
import app.checkout.paymentstate.AdyenQrAction
import app.checkout.paymentstate.AdyenRedirectAction
import app.checkout.paymentstate.AdyenRetry
import app.checkout.paymentstate.AdyenSofort
import app.checkout.paymentstate.AdyenStoredBcmCard
import app.checkout.paymentstate.AdyenStoredCreditCard
import app.checkout.paymentstate.AdyenSwish
import app.checkout.paymentstate.AdyenThreeDS
import app.checkout.paymentstate.AdyenTwint
import app.checkout.paymentstate.AdyenVipps
import app.checkout.paymentstate.AwaitActionState
import app.checkout.paymentstate.BcmCardState
import app.checkout.paymentstate.BcmMobileState
import app.checkout.paymentstate.BiometricsState
import app.checkout.paymentstate.BlikState
import app.checkout.paymentstate.BraintreeCreditCard
import app.checkout.paymentstate.BraintreeGooglePay
import app.checkout.paymentstate.BraintreePayPal
import app.checkout.paymentstate.BraintreeState
import app.checkout.paymentstate.FailedState
import app.checkout.paymentstate.FakeDoorState
import app.checkout.paymentstate.PaymentState
import app.checkout.paymentstate.ThrownState
import app.checkout.paymentstate.TimeOutState
import app.checkout.paymentstate.UserAbortState
import app.checkout.paymentstate.Voucher2
import app.checkout.paymentstate.VoucherFakeDoorAdditionalAuth
import app.checkout.paymentstate.VoucherState
import adyen.AdyenConfig
import app.formatting.toFormattedString
import app.listener.CardFormValidListener
import preferences.AppPreferences
import utils.ViewUtils

/**
 * Observer whose behaviour is fixed by kind for its whole life. Every branch casts value without a
 * check, so an instance must only observe a source that emits the type its kind expects; a
 * mismatch throws ClassCastException.
 */
class PaymentEventObserver(val fragment: CheckoutFragment, val kind: Int) : Observer<Any> {
    override fun onChanged(value: Any) {
        when(kind) {
            0 -> {
                // Throws ClassCastException if a kind 0 observer receives anything other than a
                // PaymentState.
                val state = value as PaymentState
                when (state) {
                    is BraintreeCreditCard -> {
                        // Uses the Braintree card form from the binding; _binding!! throws if the
                        // state arrives after the fragment's view is gone. Card number, expiry and
                        // CVV are required, while postal code and mobile number are not.
                        val cardForm = fragment._binding!!.braintreeCardForm
                        cardForm.cardRequired(true)
                        cardForm.expirationRequired(true)
                        cardForm.cvvRequired(true)
                        cardForm.postalCodeRequired(false)
                        cardForm.mobileNumberRequired(false)
                        cardForm.setup(fragment.requireActivity())
                        // The pay button gets the credit card title and the price for the chosen
                        // quantity, formatted with toFormattedString(1). A missing price
                        // calculation passes null into the formatter.
                        fragment.updatePayButton(PaymentType.CREDITCARD.titleResId, fragment.checkoutViewModel().priceCalculation(fragment.checkoutViewModel().quantity)?.priceIncludingTaxes.toFormattedString(1))
                        fragment._binding!!.braintreeCardForm.visibility = View.VISIBLE
                        cardForm.setCardNumberIcon(R.drawable.transperent_view)
                        fragment.showPaymentForm()
                        fragment._binding!!.saveCardLayout.visibility = View.VISIBLE
                        // Only the left padding changes, to 67 dp converted to pixels; top, right
                        // and bottom keep their current values.
                        fragment._binding!!.saveCardLayout.setPadding(
                            ViewUtils.dpToPx(67),
                            fragment._binding!!.saveCardLayout.paddingTop,
                            fragment._binding!!.saveCardLayout.paddingRight,
                            fragment._binding!!.saveCardLayout.paddingBottom
                        )
                        fragment.updatePayButton(PaymentType.CREDITCARD.titleResId, fragment.checkoutViewModel().priceCalculation(fragment.checkoutViewModel().quantity)?.priceIncludingTaxes.toFormattedString(1))
                        fragment._binding!!.braintreeCardForm.visibility = View.VISIBLE
                        cardForm.setCardNumberIcon(R.drawable.transperent_view)

                        cardForm.setOnCardFormValidListener(CardFormValidListener(3, fragment))

                        // The pay button submits this card form through CardFormSubmitHandler.
                        ViewHelpers.setOnSafeClickListener(fragment._binding!!.btnPay, CardFormSubmitHandler(fragment, cardForm))
                    }
                    is BraintreePayPal -> {
                        // Null when there is no price calculation for the quantity; the branch
                        // then shows the generic error and starts no PayPal request.
                        val fee = fragment.checkoutViewModel().priceCalculation(fragment.checkoutViewModel().quantity)?.priceIncludingTaxes
                        if (fee == null) {
                            fragment.showGenericError()
                        } else {
                            // The price of the chosen quantity (the total the sheet shows), in
                            // minor units shifted by the price's decimals: 2500 minor units and 2
                            // decimals give 25.0.
                            var amount: Double = fee.minorUnits.toDouble()
                            for (i in 0 until fee.decimals) amount /= 10

                            val brainTreeClient = fragment.brainTreeClient
                            // A new client is built on every BraintreePayPal state and replaces any
                            // previous one held by the fragment.
                            fragment.payPalClient = PayPalClient(fragment, brainTreeClient)
                            // PayPal receives the amount as the Double's decimal string, together
                            // with the fee's currency code. For example, 2500 minor units with 2
                            // decimals is sent as "25.0".
                            val paypalRequest = PayPalCheckoutRequest(amount.toString()).apply {
                                currencyCode = fee.currency
                            }

                            // Tokenizing runs on the client that was just stored in the fragment,
                            // with the hosting activity.
                            fragment.payPalClient?.apply {
                                val activity: FragmentActivity = fragment.requireActivity()
                                tokenizePayPalAccount(activity, paypalRequest)
                            }
                            fragment.payPalClient?.let {
                                // The listener is attached after the request has been started; a
                                // result that came before it still reaches it.
                                it.setListener(PayPalNonceListener(fragment))
                            }

                        }
                    }
                    is VoucherState -> {
                        val paymentMethods: PaymentMethods = state.paymentMethods
                        // A voucher needs a display value to show in the CVC sheet; a null or
                        // empty value leads to the generic error instead.
                        if(paymentMethods.displayValue.isNullOrEmpty()) {
                            fragment.showGenericError()
                        } else {
                            // The loading popup is hidden before the sheet opens. CvcEntryListener
                            // receives the fragment and these payment methods so it can act on
                            // what is entered.
                            fragment.loadingPopup?.hide()
                            CvcBottomSheetDialog(
                                context = fragment.requireContext(),
                                displayValue = paymentMethods.displayValue,
                                formattedPrice = fragment.checkoutViewModel().priceCalculation(fragment.checkoutViewModel().quantity)?.priceIncludingTaxes.toFormattedString(1),
                                listener = CvcEntryListener(fragment, paymentMethods)
                            ).show()
                        }
                    }
                    is BraintreeGooglePay -> {
                        val fee = fragment.checkoutViewModel().priceCalculation(fragment.checkoutViewModel().quantity)?.priceIncludingTaxes
                        // Without a currency the branch stops here. The amount is the price of the
                        // chosen quantity, shifted by decimals, as in the PayPal branch.
                        if (fee?.currency == null) {
                            fragment.showGenericError(); return
                        }
                        var amount = fee.minorUnits.toDouble()
                        for (i in 0 until fee.decimals) amount /= 10

                        // If the fragment has no Google Pay client, this branch ends without
                        // showing any error.
                        val googlePayClient = fragment.googlePayClient
                        if (googlePayClient != null) {
                            val activity: FragmentActivity = fragment.requireActivity()
                            // GooglePayRequester receives the computed amount, the fee with its
                            // currency, the fragment and the client.
                            val paymentAuthorizationCallback = GooglePayRequester(amount, fee, fragment, googlePayClient)
                            // The readiness result is delivered to GooglePayRequester.
                            googlePayClient.isReadyToPay(activity, paymentAuthorizationCallback)
                        }
                    }
                    is BraintreeState -> {
                        // Venmo is tokenized for single use with vaulting turned off. If
                        // venmoClient is null, nothing happens.
                        val request = VenmoRequest(VenmoPaymentMethodUsage.SINGLE_USE).apply {
                            setShouldVault(false)
                        }
                        fragment.venmoClient?.apply {
                            tokenizeVenmoAccount(fragment.requireActivity(), request)
                        }
                    }
                    is BcmMobileState -> {
                        // BCMC mobile passes its payload straight to startAdyenPayment without
                        // building a component. The Adyen PayPal, Sofort, Twint, Vipps and Swish
                        // states below do the same.
                        fragment.startAdyenPayment(state.payload)
                    }
                    is BcmCardState -> {
                        val stored = state.method

                        // A Bancontact card component is built from the state's method, using the
                        // client key and environment from AdyenConfig, and is attached to
                        // bcmcView.
                        val components = fragment.adyenComponents()
                        val configuration = BcmcConfiguration.Builder(components.activity, AdyenConfig.clientKey())
                            .setEnvironment(AdyenConfig.environment()).build()
                        val component = BcmcComponent.PROVIDER.get(components.fragment, stored, configuration) as BcmcComponent
                        fragment._binding!!.saveCardLayout.visibility = View.VISIBLE
                        // This price comes from fragment.totalPrice(), not from the price
                        // calculation for the chosen quantity used in the Braintree branches.
                        fragment.updatePayButton(PaymentType.BCMCCARD.titleResId, fragment.totalPrice().toFormattedString(1))
                        fragment._binding!!.bcmcView.attach(component, fragment.viewLifecycleOwner)
                        fragment.showPaymentForm()

                        // Component states go to a PaymentStateObserver of kind 2. The observer is
                        // bound to the view lifecycle and is registered after attach.
                        component.observe(fragment.viewLifecycleOwner, PaymentStateObserver(fragment, 2))
                    }
                    is AdyenStoredBcmCard -> {
                        val stored = state.method
                        // A stored Bancontact card pays directly through the payment view model
                        // when an order id exists. Without an order id, the generic error is
                        // shown.
                        val orderId = fragment.checkoutViewModel().orderId()
                        orderId?.let {
                            fragment.paymentViewModel().payWithStoredBanContactCard(stored, orderId, fragment.liveOrderId)
                        } ?: fragment.showGenericError()
                    }
                    is BiometricsState -> {
                        val stored = state.method
                        fragment.loadingPopup?.hide()
                        val context: Context = fragment.requireContext()
                        val biometricManager = BiometricManager.from(context)
                        // BiometricManager returns 0 (BIOMETRIC_SUCCESS) only when strong
                        // biometrics can be used. Any other result, such as no enrolled biometrics
                        // or no hardware, authorizes the stored method at once without a prompt.
                        // Only the success case shows the prompt.
                        if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) != 0) {
                            fragment.paymentViewModel().authorizeStoredPayment(stored)
                        } else {
                            val context2: Context = fragment.requireContext()
                            val sdkInt = Build.VERSION.SDK_INT
                            // Callbacks run on the main thread through the context's main
                            // executor. BiometricAuthCallback receives the fragment and the stored
                            // method.
                            val executor: Executor = ContextCompat.getMainExecutor(context2)
                            val callback = BiometricAuthCallback(fragment, stored)
                            val biometricPrompt: BiometricPrompt  = BiometricPrompt(fragment, executor, callback)
                            val title: String = fragment.getString(R.string.checkout_biometric_promt_title)
                            val negative: String = fragment.getString(R.string.checkout_biometric_promt_cancel_txt)
                            // The prompt refuses an empty title or cancel text with an IllegalArgumentException.
                            val promptInfo = BiometricPrompt.PromptInfo.Builder().setTitle(title).setNegativeButtonText(negative).build()
                            biometricPrompt.authenticate(promptInfo)
                        }
                    }
                    is AdyenCreditCard -> {
                        val paymentMethod: PaymentMethod = state.paymentMethod
                        val showZipcode = state.showZipcode

                        val components = fragment.adyenComponents()
                        // Brand names that CardType does not recognise are dropped, and a method
                        // with no brands gives an empty array. For example, brands visa and
                        // unknownbrand yield only the Visa type.
                        val cardTypes = paymentMethod.brands?.mapNotNull { brandName ->
                            CardType.getByBrandName(brandName)
                        }?.toTypedArray() ?: arrayOf<CardType>()
                        // Adyen's own store-payment field is hidden; this branch shows the
                        // screen's saveCardLayout instead.
                        val configuration = CardConfiguration.Builder(components.activity, AdyenConfig.clientKey())
                            .setSupportedCardTypes(*cardTypes)
                            .setShowStorePaymentField(false)
                            .setEnvironment(AdyenConfig.environment())
                            .build()
                        val component = CardComponent.PROVIDER.get(
                            components.fragment,
                            paymentMethod,
                            configuration
                        ) as CardComponent
                        // A new CardView is created on every card state, with width MATCH_PARENT
                        // (-1) and height WRAP_CONTENT (-2).
                        val cardView: CardView = CardView(fragment.adyenComponents().activity)
                        cardView.layoutParams = LinearLayout.LayoutParams(-1, -2)
                        // The container is cleared first, so a repeated card state replaces the
                        // old card view instead of stacking a second one below it.
                        fragment._binding!!.cardContainer.removeAllViews(); fragment._binding!!.cardContainer.addView(cardView); fragment._binding!!.cardContainer.requestLayout()
                        // The postal code field follows the state's showZipcode flag. The same
                        // flag is also passed to CardStateFlagObserver.
                        fragment._binding!!.textInputLayoutPostalCode.visibility = if (showZipcode) View.VISIBLE else View.GONE
                        fragment._binding!!.saveCardLayout.visibility = View.VISIBLE
                        fragment.showPaymentForm()
                        val fee = fragment.totalPrice().toFormattedString(1)
                        fragment.updatePayButton(PaymentType.CREDITCARD.titleResId, fee)
                        cardView.attach(component, fragment.viewLifecycleOwner)
                        component.observe(fragment.viewLifecycleOwner, CardStateFlagObserver(fragment, component, showZipcode))
                    }
                    is AdyenStoredCreditCard -> {
                        // Stored cards show no form and pay directly through payWithStoredMethod.
                        fragment.payWithStoredMethod(state.method)
                    }

                    is AdyenGooglePay -> {
                        val paymentMethod = state.paymentMethod
                        fragment.loadingPopup?.hide()

                        // A missing total gives an empty currency and a value of 0, and either one
                        // sends the flow to the toast instead of Google Pay. For example, a total
                        // of 0 minor units in EUR also ends at the toast.
                        val amount = Amount().apply {
                            currency = fragment.totalPrice()?.currency ?: ""
                            this.value = fragment.totalPrice()?.minorUnits ?: 0
                        }

                        if(amount.currency != "" && amount.value != 0) {
                            val googlePayConfiguration = fragment.adyenComponents().googlePayConfiguration(amount, false)
                            // Availability is checked with the application and a configuration
                            // built for this amount. The Consumer calls onGooglePayFailed only
                            // when it receives false. GooglePayAvailabilityCallback also receives
                            // selectedPaymentMethod.
                            GooglePayComponent.PROVIDER.isAvailable(fragment.requireActivity().application, paymentMethod, googlePayConfiguration, GooglePayAvailabilityCallback(fragment, fragment.selectedPaymentMethod, Consumer { if (!it) fragment.onGooglePayFailed() }))
                        } else {
                            Toast.makeText(fragment.requireContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
                        }
                    }
                    is AdyenIdeal -> {
                        val paymentMethod = state.paymentMethod
                        // If the activity is finishing, no component is built and only the generic
                        // error toast appears. The MB WAY and BLIK branches use the same guard.
                        if (fragment.requireActivity().isFinishing) {
                            Toast.makeText(fragment.requireContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
                        } else {
                            val components = fragment.adyenComponents()
                            val configuration = IdealConfiguration.Builder(components.activity, AdyenConfig.clientKey())
                                .setEnvironment(AdyenConfig.environment()).build()
                            val component = IdealComponent.PROVIDER.get(
                                components.fragment,
                                paymentMethod,
                                configuration
                            ) as IdealComponent

                            // idealView is attached with the activity as lifecycle owner, not the
                            // fragment's view lifecycle owner used by the other attached views in
                            // this class.
                            fragment._binding!!.idealView.attach(component, fragment.requireActivity())
                            fragment.updatePayButton(PaymentType.IDEAL.titleResId, fragment.totalPrice().toFormattedString(1))
                            fragment.showPaymentForm()
                            // iDEAL component states go to a PaymentStateObserver of kind 1.
                            component.observe(fragment.viewLifecycleOwner, PaymentStateObserver(
                                fragment,
                                1
                            ))
                        }
                    }
                    is AdyenPayPal -> {
                        fragment.startAdyenPayment(state.payload)
                    }
                    is AdyenSofort -> {
                        fragment.startAdyenPayment(state.payload)
                    }
                    is AdyenTwint -> {
                        fragment.startAdyenPayment(state.payload)
                    }
                    is AdyenVipps -> {
                        fragment.startAdyenPayment(state.payload)
                    }
                    is AdyenThreeDS -> {
                        // The 3DS2 component is read from threeDS2Component.value and cast on each
                        // use; a null value makes the cast throw. It gets its ActionObserver of
                        // kind 1 before the action is parsed and handled, so its output already
                        // has a listener when handleAction runs.
                        val delegate = state.obj
                        (fragment.threeDS2Component.value as Adyen3DS2Component).observe(fragment.viewLifecycleOwner, ActionObserver(fragment, 1))
                        // payload!! throws when the delegate has no payload, and JSONObject throws
                        // JSONException on text that is not valid JSON.
                        val action = Action.SERIALIZER.deserialize(JSONObject(delegate.payload!!))
                        (fragment.threeDS2Component.value as Adyen3DS2Component).handleAction(fragment.requireActivity(), action)
                    }
                    is AdyenMbWay -> {
                        val paymentMethod = state.paymentMethod
                        if (fragment.requireActivity().isFinishing) {
                            Toast.makeText(fragment.requireContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
                        } else {
                            val components = fragment.adyenComponents()
                            val configuration = MBWayConfiguration.Builder(components.activity, AdyenConfig.clientKey())
                                .setEnvironment(AdyenConfig.environment()).build()
                            val component = MBWayComponent.PROVIDER.get(
                                components.fragment,
                                paymentMethod,
                                configuration
                            ) as MBWayComponent
                            // This branch does not set the pay button or show the form. The kind 1
                            // observer registered next does both each time the component reports a
                            // state.
                            fragment._binding!!.mbwayView.attach(component, fragment.viewLifecycleOwner)
                            component.observe(fragment.viewLifecycleOwner, PaymentEventObserver(fragment, 1))
                        }
                    }
                    is AdyenSwish -> {
                        fragment.startAdyenPayment(state.payload)
                    }
                    is BlikState -> {
                        val paymentMethod = state.method
                        if (fragment.requireActivity().isFinishing) {
                            Toast.makeText(
                                fragment.requireContext(),
                                R.string.generic_err_undefined_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            val components = fragment.adyenComponents()
                            val configuration = BlikConfiguration.Builder(components.activity, AdyenConfig.clientKey())
                                .setEnvironment(AdyenConfig.environment()).build()
                            val component = BlikComponent.PROVIDER.get(
                                components.fragment,
                                paymentMethod,
                                configuration
                            ) as BlikComponent
                            // The button title and form are set up here. Later component states go
                            // to a kind 2 observer, which only enables the button and sets its
                            // click handler.
                            fragment._binding!!.blikView.attach(component, fragment.viewLifecycleOwner)
                            fragment.updatePayButton(PaymentType.BLIK.titleResId, fragment.totalPrice().toFormattedString(1))
                            fragment.showPaymentForm()
                            component.observe(fragment.viewLifecycleOwner, PaymentEventObserver(fragment, 2))
                        }
                    }
                    is AdyenRetry -> {
                        // Retry rebuilds a stored method from the selected method's Adyen JSON
                        // payload. Either !! throws when no method is selected or the selected
                        // method has no payload.
                        val payload = fragment.selectedPaymentMethod!!.adyenPayload!!
                        val stored = StoredPaymentMethod.SERIALIZER.deserialize(JSONObject(payload))
                        fragment.payWithStoredMethod(stored)
                    }
                    is AdyenQrAction -> {
                        // The QR, redirect and await branches follow the same pattern. The
                        // fragment's shared actionObserver is attached before handleAction,
                        // isHandlingAction is set, and a payment method is bound if none is
                        // active. There, paymentMethod()!! throws if the checkout view model has
                        // none.
                        val qrCodeAction = state.qrAction
                        (fragment.qrCodeComponent.value as QRCodeComponent).observe(fragment.viewLifecycleOwner, fragment.actionObserver)
                        (fragment.qrCodeComponent.value as QRCodeComponent).handleAction(fragment.requireActivity(), qrCodeAction)
                        fragment.isHandlingAction = true

                        if (fragment.activePaymentMethod == null) {
                            fragment.bindPaymentMethod(fragment.checkoutViewModel().paymentMethod()!!)
                        }

                        // Polling starts only when a payment id exists. resumePolling is first
                        // written to the SavedStateHandle, which keeps it across process
                        // recreation. pollPaymentStatus is then called with that id and the order
                        // id, which may be null.
                        if (fragment.paymentViewModel().paymentId() != null) {
                            fragment.paymentViewModel().savedStateHandle.set("resumePolling", true)

                            fragment.paymentViewModel().pollPaymentStatus(fragment.paymentViewModel().paymentId()!!, fragment.checkoutViewModel().orderId())
                        }
                    }
                    is AdyenRedirectAction -> {
                        // Unlike the QR and await branches, the redirect branch also registers
                        // actionErrorObserver for the component's errors.
                        val redirectAction = state.redirectAction
                        (fragment.redirectComponent.value as RedirectComponent).observe(fragment.viewLifecycleOwner, fragment.actionObserver)
                        (fragment.redirectComponent.value as RedirectComponent).observeErrors(fragment.viewLifecycleOwner, fragment.actionErrorObserver)
                        (fragment.redirectComponent.value as RedirectComponent).handleAction(fragment.requireActivity(), redirectAction)
                        fragment.isHandlingAction = true

                        if (fragment.activePaymentMethod == null) {
                            fragment.bindPaymentMethod(fragment.checkoutViewModel().paymentMethod()!!)
                        }

                        if (fragment.paymentViewModel().paymentId() != null) {
                            fragment.paymentViewModel().savedStateHandle.set("resumePolling", true)

                            fragment.paymentViewModel().pollPaymentStatus(fragment.paymentViewModel().paymentId()!!, fragment.checkoutViewModel().orderId())
                        }
                    }
                    is AwaitActionState -> {
                        // Await handles the action and binds a method like the QR branch, but does
                        // not start polling here.
                        val awaitAction = state.action
                        (fragment.awaitComponent.value as AwaitComponent).observe(fragment.viewLifecycleOwner, fragment.actionObserver)
                        (fragment.awaitComponent.value as AwaitComponent).handleAction(fragment.requireActivity(), awaitAction)
                        fragment.isHandlingAction = true

                        if (fragment.activePaymentMethod == null) {
                            fragment.bindPaymentMethod(fragment.checkoutViewModel().paymentMethod()!!)
                        }
                    }
                    is Voucher2 -> {
                        val methods: PaymentMethods = state.paymentMethods
                        // The voucherAuthorizationPayload carries the voucher's recurringId in its
                        // orderId field. The real order id and liveOrderId are passed as separate
                        // arguments. Without an order id, the generic error is shown.
                        val orderId = fragment.checkoutViewModel().orderId()
                        orderId?.let {
                            fragment.paymentViewModel().authorizePayment(AuthorizationPayload(type = "voucherAuthorizationPayload", orderId = methods.recurringInfo?.recurringId), methods, orderId, fragment.liveOrderId)
                        } ?: run { fragment.showGenericError() }
                    }
                    is VoucherFakeDoorAdditionalAuth -> {
                        // The fake-door payload sends only its type along with the selected
                        // method. selectedPaymentMethod!! throws if no method is selected when an
                        // order id exists.
                        val orderId = fragment.checkoutViewModel().orderId()
                        orderId?.let {
                            fragment.paymentViewModel().authorizePayment(AuthorizationPayload(type = "fakeDoorAuthorizationPayload"), fragment.selectedPaymentMethod!!, orderId, fragment.liveOrderId)
                        } ?: run { fragment.showGenericError() }
                    }
                    is FakeDoorState -> {

                        // Without a selected method, the generic error is shown and onChanged
                        // returns before any popup is built.
                        if (fragment.selectedPaymentMethod == null) {
                            fragment.showGenericError(); return
                        }

                        if (!fragment.requireActivity().isFinishing) {
                            // The popup is created only while fakeDoorPopup is null, so a repeated
                            // FakeDoorState does not open a second one. Nothing in this class sets
                            // the field back to null.
                            if (fragment.fakeDoorPopup == null) {
                                val args = Bundle()
                                // The icon is the URL of the first large icon. The name uses
                                // displayValue and falls back to the recurring info's display
                                // value for FAKE_DOOR. Each argument is added only when its value
                                // is not null.
                                fragment.selectedPaymentMethod?.icons?.largeIcons?.get(0)?.url?.let { args.putString("paymentMethodIcon", it) }

                                (fragment.selectedPaymentMethod?.displayValue ?: fragment.selectedPaymentMethod?.recurringInfo?.getDisplayValue(PaymentType.FAKE_DOOR))?.let {
                                    args.putString("paymentMethodName", it)
                                }
                                // enableVouchers is set only when itemsLeft is at least 1. For
                                // example, 0 or null leaves the key out of the arguments.
                                fragment.selectedPaymentMethod?.recurringInfo?.itemsLeft?.let {
                                    if (it >= 1) {
                                        args.putBoolean("enableVouchers", true)
                                    }
                                }

                                fragment.fakeDoorPopup = FakePaymentMethodPopup()
                                fragment.fakeDoorPopup!!.arguments = args
                                // The popup is shown in the child fragment manager under the tag
                                // ape_view.
                                fragment.fakeDoorPopup!!.show(fragment.childFragmentManager, "ape_view")
                            }
                        }
                    }
                    is AbortedState -> {
                        // Cleanup runs before any popup: the fragment is dismissed allowing state
                        // loss, the pending payment is cleared and any polling job is cancelled.
                        fragment.dismissAllowingStateLoss()
                        AppPreferences.clearPendingPayment()
                        fragment.paymentViewModel().pollingJob?.cancel()

                        // SUCCESS shows a title and a description, and ALREADY_ABORTED shows a
                        // title only. Any other AbortState shows nothing after the cleanup.
                        when (state.abortState) {
                            AbortState.SUCCESS -> {
                                fragment.showCancelPopup(R.string.order_has_been_canceled_popup_title, R.string.order_has_been_canceled_popup_description)
                            }
                            AbortState.ALREADY_ABORTED -> {
                                fragment.showCancelPopup(R.string.cancel_order_error_already_cancelled, null)
                            }
                            AbortState.CANNOT_ABORT_PAID_ORDER -> {
                                // A paid order opens the order screen when an order id exists.
                                // Otherwise the deadline-exceeded popup is shown.
                                fragment.checkoutViewModel().orderId()?.let {
                                    fragment.openOrder(it)
                                } ?: run {
                                    fragment.showCancelPopup(R.string.cancel_order_error_deadline_exceeded, null)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    is FailedState -> {
                        // The reason is a plain string matched exactly against the four codes
                        // below. Anything else, including a different case such as declined, takes
                        // the else branch.
                        val reason = state.reason
                        fragment.showProgress(false)
                        AppPreferences.clearPendingPayment()

                        val args = Bundle()
                        // Voucher payments change the wording for PAYMENT_METHOD_EXPIRED and for
                        // the fallback message.
                        val isVoucherPayment = fragment.selectedPaymentMethod?.paymentType == PaymentType.VOUCHER
                        when (reason) {
                            "TIME_OUT" -> {
                                args.putInt("title", R.string.payment_error_title_time_out); args.putInt("message", R.string.payment_error_description_time_out)
                            }
                            "DECLINED" -> {
                                // Only DECLINED adds a drawable to the dialog arguments.
                                args.putInt("drawable", R.drawable.carrot_exclamation_mark_1)
                                args.putInt("title", R.string.payment_error_title_declined); args.putInt("message", R.string.payment_error_description_declined)
                            }
                            "PAYMENT_METHOD_EXPIRED" -> {
                                args.putInt("title", if (isVoucherPayment) R.string.payment_error_title_expired_voucher else R.string.payment_error_title_expired_card)
                                args.putInt("message", if (isVoucherPayment) R.string.payment_error_description_expired_voucher else R.string.payment_error_description_expired_card)
                            }
                            "CARD_NOT_SUPPORTED" -> {
                                args.putInt("title", R.string.payment_error_title_card_not_supported); args.putInt("message", R.string.payment_error_description_card_not_supported)
                            }
                            else -> {
                                if (isVoucherPayment) {
                                    // For vouchers, the fallback message is formatted with
                                    // itemsLeft and passed as text under message_text, not as a
                                    // resource id under message.
                                    val message = fragment.getString(R.string.checkout_view_toast_voucher_not_applicable_for_quantity)
                                        .format(fragment.selectedPaymentMethod?.recurringInfo?.itemsLeft)

                                    args.putString("message_text", message)
                                    args.putInt(
                                        "title",
                                        R.string.checkout_view_toast_voucher_not_applicable_for_quantity_title
                                    )
                                } else {
                                    args.putInt("title", R.string.payment_error_title_failed_other); args.putInt("message", R.string.payment_error_description_failed_other)
                                }
                            }
                        }
                        // The loading popup is hidden before the dialog is shown under the tag
                        // error_view. The analytics event then logs the reason, the order id, the
                        // selected method object and its provider.
                        fragment.loadingPopup?.hide()
                        val dialog = ErrorDialogFragment()
                        dialog.arguments = args
                        dialog.show(fragment.childFragmentManager, "error_view")
                        EventTrackingManager.logEventWithProperties(
                            AnalyticsEvent.SCREEN_PAYMENT_ERROR, mapOf(
                                Pair("Reason", reason),
                                Pair("Order_Id", fragment.checkoutViewModel().orderId()),
                                Pair("Payment_Method", fragment.selectedPaymentMethod),
                                Pair("Payment_Provider", fragment.selectedPaymentMethod?.paymentProvider)
                            )
                        )
                    }
                    is UserAbortState -> {
                        // Progress stops and a non-focusable, animated confirm popup is anchored
                        // to the fragment's root view. It shows the generic error title with OK,
                        // and its action is ErrorPopupAction. requireView throws if the view is
                        // already gone.
                        fragment.showProgress(false)
                        fragment.requireActivity().let { activity ->
                            ConfirmPopupBuilder(activity).apply {
                                setTitleRes(R.string.generic_err_undefined_error)
                                setPositiveTextRes(android.R.string.ok)
                                focusable = false
                                animated = true
                                val view = fragment.requireView()
                                setAnchorView(view)
                                setPositiveAction(ErrorPopupAction(fragment))
                                show()
                            }
                        }
                    }
                    is TimeOutState -> {
                        // Timeouts and thrown errors are passed to the fragment's own handlers.
                        // PaymentState.Other opens the order with its id.
                        fragment.onPaymentTimeout()
                    }
                    is ThrownState -> {
                        fragment.onPaymentError(state.throwable)
                    }
                    is PaymentState.Other -> {
                        fragment.openOrder(state.orderId)
                    }
                }
            }
            1 -> {
                // Receives MB WAY component states from the observer registered in the AdyenMbWay
                // branch. The cast throws for any other value.
                val state = value as GenericComponentState<*>
                val isReady: Boolean
                // The binding is used only while the fragment has a view, because _binding!! would
                // throw otherwise. A state that arrives with no view is ignored.
                if (fragment.view != null) {
                    isReady = state.isValid
                    // Enabled follows isValid. A new MbwayAuthorizationHandler is built with each
                    // state, so after an invalid state and then a valid one, the button is enabled
                    // and its handler holds the valid state.
                    fragment._binding!!.btnPay.isEnabled = isReady
                    fragment.updatePayButton(
                        PaymentType.MBWAY.titleResId,
                        fragment.totalPrice().toFormattedString(1)
                    )
                    fragment.showPaymentForm()
                    ViewHelpers.setOnSafeClickListener(fragment._binding!!.btnPay, MbwayAuthorizationHandler(fragment, state))
                }
            }
            else -> {
                // Receives BLIK component states for any kind other than 0 or 1. It uses the same
                // view guard as kind 1 but leaves the button title and the form as the BlikState
                // branch set them.
                val state = value as GenericComponentState<*>
                val isReady: Boolean
                if(fragment.view != null) {
                    isReady = state.isValid
                    fragment._binding!!.btnPay.isEnabled = isReady
                    // A new BlikAuthorizationHandler is built with each state, so the click
                    // handler works with the most recent state reported.
                    ViewHelpers.setOnSafeClickListener(fragment._binding!!.btnPay, BlikAuthorizationHandler(fragment, state))
                }
            }
        }

    }
}
