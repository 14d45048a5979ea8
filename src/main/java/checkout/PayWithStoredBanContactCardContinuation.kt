/*
 * Builds an authorization payload for a stored card and passes it to PaymentViewModel.payForOrder
 * from inside a coroutine body. The instance keeps the payment methods, view model, order id and
 * duration it was built with. create copies these into a fresh instance bound to a new
 * continuation, and invoke runs that copy's invokeSuspend at once with a successful Unit result.
 * The body never suspends and returns Unit after handing off the payload.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package checkout

import com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.payment.AdyenCustomPayload
import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@DebugMetadata(
    c = "com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel\$payWithStoredBanContactCard\$1",
    f = "PaymentViewModel.kt",
    l = [],
    m = "invokeSuspend"
)
internal class PayWithStoredBanContactCardContinuation(val paymentMethods: PaymentMethods,
                                              val paymentViewModel: PaymentViewModel,
                                              val orderId:String,
                                              val duration:Long,
                                              continuation: Continuation<Any?>?) : SuspendLambda(2, continuation),
    (CoroutineScope, Continuation<Unit>) -> Any? {

    public override fun invokeSuspend(obj: Result<Any?>): Any? {
        // getOrThrow rethrows if the coroutine was resumed with a failure, so no payment is
        // started after an error.
        obj.getOrThrow()

        // paymentType and cardIdentifier must both be non-null, or a NullPointerException is
        // thrown here before any payload is built or sent.
        val requestedPaymentType = paymentMethods.paymentType!!.name
        val adyenCustomPayload = AdyenCustomPayload("bcmc", paymentMethods.cardIdentifier!!).toJson()
        val payload =
            AuthorizationPayload(
                saveCard = true,
                paymentType = requestedPaymentType,
                type = "adyenAuthorizationPayload",
                adyenPayload = adyenCustomPayload,
            )

        paymentViewModel.payForOrder(payload, paymentMethods,orderId,duration)

        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(obj: Any?, continuation: Continuation<*>): Continuation<Unit> {
        return PayWithStoredBanContactCardContinuation(paymentMethods, paymentViewModel,orderId, duration,continuation as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope, continuation) as PayWithStoredBanContactCardContinuation).invokeSuspend(
            Result.success(Unit)
        )
    }
}
