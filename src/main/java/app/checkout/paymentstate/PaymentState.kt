package app.checkout.paymentstate

import kotlinx.serialization.Serializable

/**
 * The state of a payment in checkout; each step of a provider's flow is one subclass in this package,
 * encoded polymorphically under its serial name.
 */
@Serializable
sealed class PaymentState {

    /** The order is already settled: checkout opens it. */
    @Serializable
    class Other(val orderId: String) : PaymentState()
}
