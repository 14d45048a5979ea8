package app.checkout.paymentstate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** PayPal through Braintree: the sheet asks Braintree's PayPal client for the payment. */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Braintree.PayPal")
object BraintreePayPal : PaymentState()
