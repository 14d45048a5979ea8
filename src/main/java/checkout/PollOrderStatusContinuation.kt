/*
 * Keeps the locals of PaymentViewModel.pollOrderStatus while that call is suspended: the view
 * model, order id, start time, timeout, attempt count, last result and flags all live in these
 * fields between resumptions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package checkout

import com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    f = "PaymentViewModel.kt",
    c = "com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel",
    l = [287, 289],
    m = "pollOrderStatus"
)
internal class PollOrderStatusContinuation(
    val model: PaymentViewModel,
    completion: Continuation<in Any?>?
) : ContinuationImpl(completion) {

    var viewModel: PaymentViewModel? = null

    var orderId: String? = null

    var startTime: Long = 0

    var timeoutMillis: Long = 0

    var attempt: Int = 0

    var result: Any? = null

    var flags: Int = 0

    public override fun invokeSuspend(obj: Result<Any?>): Any? {
        // The raw value is stored without getOrThrow, so nothing is thrown here and a failure
        // stays in result in its wrapped form.
        result = obj.value
        flags = flags or Int.MIN_VALUE

        // Resumes pollOrderStatus, which reads its saved state back from this continuation
        @Suppress("UNCHECKED_CAST")
        val pollOrderStatus = PaymentViewModel::pollOrderStatus as (PaymentViewModel, String?, Continuation<Any?>) -> Any?
        return pollOrderStatus(model, null, this)
    }
}
