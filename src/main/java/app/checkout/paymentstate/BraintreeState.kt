package app.checkout.paymentstate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Venmo through Braintree: the sheet asks Braintree's Venmo client for the payment. */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Braintree.Venmo")
object BraintreeState : PaymentState()
