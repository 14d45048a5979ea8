package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.checkout.paymentstate.PaymentRepository
import app.remote.api.ApiClientHolder
import app.repositories.VoucherRepository
import auth.TokenRefresher
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.voucher.Voucher
import kotlinx.coroutines.launch
import order.dao.UserManager

/**
 * The payment details of the signed-in user: the payment methods they saved (cards kept by the
 * payment provider) and their vouchers. A saved method can be removed; [deleteResult] then tells
 * whether it was (first) and the row it was at (second).
 */
class PaymentDetailViewModel(val voucherRepository: VoucherRepository) : ViewModel() {

    /** Set by the view-model factory after construction. */
    lateinit var repository: PaymentRepository

    val savedPaymentMethods = MutableLiveData<List<PaymentMethods>>()
    val vouchers = MutableLiveData<List<Voucher>>()
    val deleteResult = MutableLiveData<Pair<Boolean, Int>>()
    val loadError = MutableLiveData<Throwable>()

    fun load() {
        viewModelScope.launch {
            try {
                val methods = TokenRefresher.withToken {
                    ApiClientHolder.getInstance().api.listPaymentMethods(PaymentMethodsRequest(UserManager.getUserId()))
                }
                savedPaymentMethods.value = methods.paymentMethods.orEmpty().filter { it.providerType == SAVED_METHOD }
                vouchers.value = voucherRepository.getVouchers().vouchers.orEmpty()
            } catch (e: Exception) {
                loadError.value = e
            }
        }
    }

    /** Asks the server to forget the saved method at [position] of [savedPaymentMethods]. */
    fun deletePaymentMethod(position: Int) {
        val method = savedPaymentMethods.value?.getOrNull(position) ?: return
        val cardIdentifier = method.cardIdentifier ?: return
        viewModelScope.launch {
            val removed = try {
                TokenRefresher.withToken {
                    ApiClientHolder.getInstance().api.deleteSavedPaymentMethod(DeleteCardRequest(cardIdentifier))
                }
                true
            } catch (e: Exception) {
                false
            }
            if (removed) {
                savedPaymentMethods.value = savedPaymentMethods.value.orEmpty().filter { it.cardIdentifier != cardIdentifier }
            }
            deleteResult.value = removed to position
        }
    }

    companion object {
        /** The provider type of a method the user saved (a card), as the server lists it. */
        const val SAVED_METHOD = "adyenSavedPaymentMethod"
    }
}
