package com.app.tgtg.tasks

import android.app.job.JobParameters
import android.app.job.JobService
import app.gateway.OrderRepository
import dagger.hilt.android.internal.managers.ServiceComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Runs when an order's redeem window has ended (scheduled by OrderRepository with the extra
 * "ORDER_ID") and marks the order UNREDEEMED if it is still ACTIVE.
 */
class CheckIfUnredeemedJob : JobService() {

    /** Set by app.di.JobInjector when the service is created. */
    lateinit var orderRepository: OrderRepository

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCreate() {
        (ServiceComponentManager(this).generatedComponent() as helper.Listener).injectCheckIfUnredeemedJob(this)
        super.onCreate()
    }

    override fun onStartJob(params: JobParameters): Boolean {
        val orderId = params.extras.getString("ORDER_ID") ?: return false
        scope.launch {
            orderRepository.setOrderUnredeemed(orderId)
            jobFinished(params, false)
        }
        return true
    }

    /** Stopped before the check ran: try again later. */
    override fun onStopJob(params: JobParameters): Boolean = true

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
