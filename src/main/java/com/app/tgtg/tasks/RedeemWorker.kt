package com.app.tgtg.tasks

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.gateway.OrderRepository

/**
 * Sends the redeems that were made offline (orders marked needsSync). Enqueued by
 * OrderRepository.redeemOrder with a network constraint; retried while any redeem still fails.
 */
class RedeemWorker(
    context: Context,
    params: WorkerParameters,
    private val orderRepository: OrderRepository
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result =
        if (orderRepository.redeemIfNeeded()) Result.success() else Result.retry()
}
