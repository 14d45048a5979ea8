/*
 * Resume state for a suspended EditDataViewModel.getCountryList call: invokeSuspend stores the
 * delivered value, flags the label, and re-enters getCountryList with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package profile.edit.handlers

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class GetCountryListContinuation(
    private val viewModel: EditDataViewModel,
    completion: Continuation<*>?,
) : ContinuationImpl(completion) {

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sign bit marks the call as a resumption of the suspended function
        label = label or Int.MIN_VALUE
        // getCountryList reads result and label from this object to continue where it stopped.
        return viewModel.getCountryList(this)
    }
}
