package com.app.tgtg.activities.checkout.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import adyen.AdyenConfig
import app.checkout.paymentstate.PaymentRepository
import com.app.tgtg.model.remote.order.OrderInfo
import kotlinx.coroutines.delay
import order.dao.Preferences

/**
 * Follows a payment in the background until its order leaves RESERVED. Input: "paymentId" and,
 * when known, "orderId" (otherwise read from the payment). Output: "state", the order's final
 * [OrderInfo.OrderInfoState] name. Fails when the order is still reserved after [MAX_POLLS] tries.
 */
class PaymentStatusPolling(
    context: Context,
    params: WorkerParameters,
    private val adyenConfig: AdyenConfig
) : CoroutineWorker(context, params) {

    lateinit var repository: PaymentRepository

    lateinit var preferences: Preferences

    override suspend fun doWork(): Result {
        val paymentId = inputData.getString(KEY_PAYMENT_ID) ?: return Result.failure()
        val orderId = inputData.getString(KEY_ORDER_ID)
            ?: repository.getPaymentStatus(paymentId).orderId
            ?: return Result.failure()
        repeat(MAX_POLLS) { attempt ->
            if (attempt > 0) {
                delay(POLL_INTERVAL_MS)
            }
            val state = repository.getOrderStatus(orderId).state
            if (state != null && state != OrderInfo.OrderInfoState.RESERVED) {
                return Result.success(workDataOf(KEY_STATE to state.name))
            }
        }
        return Result.failure()
    }

    companion object {
        const val KEY_PAYMENT_ID = "paymentId"
        const val KEY_ORDER_ID = "orderId"
        const val KEY_STATE = "state"
        const val MAX_POLLS = 40
        const val POLL_INTERVAL_MS = 3_000L
    }
}
