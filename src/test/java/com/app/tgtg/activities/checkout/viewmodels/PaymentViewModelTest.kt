/*
 * Reserves two bags of a five-bag item through EmbeddedCheckoutViewModel, then tries to pay for
 * the order with PaymentViewModel using a voucher that covers only one bag. Before each test the
 * item is put on the catalogue, the voucher is added to the user's account and the checkout is
 * pushed to reserve. Once the order id appears, the payment view model is built for it and every
 * state it emits is collected in order. The tests read the last state together with the order's
 * state and the item's stock at the dev server.
 */
package com.app.tgtg.activities.checkout.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.checkout.paymentstate.AbortedState
import app.checkout.paymentstate.FailedState
import app.checkout.paymentstate.PaymentRepository
import app.checkout.paymentstate.PaymentState
import app.checkout.paymentstate.Voucher2
import app.common.PaymentHelper
import app.remote.api.ApiClientHolder
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.order.AbortState
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.payment.RecurringInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.VoucherState
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/** The checkout's price of a quantity and its reservation of two bags; paying it with the user's voucher: refused while the voucher covers fewer bags, and then aborted. */
@RunWith(RobolectricTestRunner::class)
class PaymentViewModelTest : ServerTest() {

    /** The user's voucher V-1, for [bags] bags. */
    private fun voucher(bags: Int) = devServer.accountDesk.addVoucherCode("V", VoucherDetails(id = "V-1", name = "Voucher", state = VoucherState.ACTIVE, itemsLeft = bags))
    /**
     * A display price of 450 minor units with 2 decimals, so a quantity of 3 costs 3 × 450 = 1350
     * minor units.
     */
    private val item = Item(information = ItemInformation(itemId = "I-1", displayPrice = Price("EUR", 450, 2)), displayName = "Bag", itemsAvailable = 5)
    /**
     * Every PaymentState the view model emits, in order; the tests check the last one.
     */
    private val states = mutableListOf<PaymentState>()
    private lateinit var payments: PaymentRepository
    private lateinit var checkout: EmbeddedCheckoutViewModel
    private lateinit var orderId: String
    private lateinit var viewModel: PaymentViewModel

    @Before
    fun reserve() = runBlocking {
        devServer.catalogue.addItem(item)
        val db = LocalDatabase.getInstance(context)
        payments = PaymentRepository(db.sessionDao(), db.preferencesDao())
        // The voucher is registered for one bag and then added to the user's account through the
        // API.
        voucher(1)
        ApiClientHolder(true).api.addVoucher(AddVoucherRequest("V"))
        checkout = EmbeddedCheckoutViewModel(SavedStateHandle(mapOf("item" to item)), payments)
        // Setting step 2 and the preferred buy makes the checkout reserve the order. The order id
        // arrives asynchronously, so it is awaited.
        checkout.currentStep = 2
        checkout.setPreferredBuy(true)
        waitFor { checkout.getOrderId() != null }
        orderId = checkout.getOrderId()!!
        viewModel = PaymentViewModel(context, SavedStateHandle(mapOf("orderId" to orderId)), payments, users(), PaymentHelper())
        // observeForever needs no lifecycle owner, so every emitted state is collected for the
        // whole test.
        viewModel.getPaymentState().observeForever { states += it }
    }

    /** Runs the main looper until [job] is done. */
    private fun finish(job: Job?) {
        // waitFor runs the main looper until the job is no longer active, with a limit of 20 000.
        // A null job makes the !! throw.
        waitFor(20_000) { !job!!.isActive }
        assertTrue(job!!.isCompleted)
    }

    private fun payWithVoucher() {
        // fetchPaymentMethods suspends, so it is launched in the checkout's own scope and waited
        // for.
        finish(checkout.viewModelScope.launch { checkout.fetchPaymentMethods() })
        // single() requires exactly one payment method, the voucher.
        val method = checkout.getPaymentMethods()!!.single()
        viewModel.usePaymentMethod(method)
        assertTrue(states.last() is Voucher2)
        // The voucher's id "V-1" is passed in the payload's orderId field, and the reserved
        // order's id is passed separately.
        viewModel.authorizePayment(AuthorizationPayload(type = "voucherAuthorizationPayload", orderId = "V-1"), method, orderId, 0L)
        finish(viewModel.job)
    }

    @Test
    fun anUnpaidPaymentFailsAndTheAbortedOrderGivesItsStockBack() {
        // The reservation took two bags: 5 − 2 = 3.
        assertEquals(3, devServer.catalogue.item(userId, "I-1")!!.itemsAvailable)

        payWithVoucher()
        // The order has two bags and the voucher covers one, so the payment is refused with this
        // reason and the order stays reserved.
        assertEquals("NOT_APPLICABLE_FOR_QUANTITY", (states.last() as FailedState).reason)
        assertEquals(OrderInfo.OrderInfoState.RESERVED, devServer.paymentDesk.orderState(orderId))

        // Cancelling aborts the order, and the two reserved bags return, taking stock from 3 back
        // to 5.
        viewModel.cancelOrder(orderId)
        finish(viewModel.job)
        assertEquals(AbortState.SUCCESS, (states.last() as AbortedState).abortState)
        assertEquals(OrderInfo.OrderInfoState.ABORTED, devServer.paymentDesk.orderState(orderId))
        assertEquals(5, devServer.catalogue.item(userId, "I-1")!!.itemsAvailable)
    }

    @Test
    fun theCheckoutShowsThePriceOfTheChosenQuantity() {
        val checkout = EmbeddedCheckoutViewModel(SavedStateHandle(mapOf("item" to item)), payments)

        assertEquals(1350, checkout.getPriceCalculationByQuantity(3)!!.priceIncludingTaxes.minorUnits)
        // A quantity of 4 yields no price calculation at all.
        assertEquals(null, checkout.getPriceCalculationByQuantity(4))
    }
}
