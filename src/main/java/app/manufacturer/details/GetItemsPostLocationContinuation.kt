/*
 * Holds the suspended state of FragmentManufacturerViewModel.getItemsPostLocation between
 * resumptions. invokeSuspend stores the outcome and sets the sign bit of label. It then calls that
 * function again, passing this object as its continuation, so the call can read label and result
 * back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.manufacturer.details

import com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class GetItemsPostLocationContinuation(
    val model: FragmentManufacturerViewModel,
    continuation: Continuation<GetItemsPostLocationContinuation>,
) : ContinuationImpl(continuation as Continuation<Any?>) {
    var label = 0
    var viewModel: FragmentManufacturerViewModel? = null
    var result: Any? = null
    var resultRef: ol.w_2? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return FragmentManufacturerViewModel.getItemsPostLocation(model, 0, null, this)
    }
}
