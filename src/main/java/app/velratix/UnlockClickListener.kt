package app.velratix

import android.view.View

import androidx.fragment.app.b0_2

import callbacks.RequestCallback

import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock.VelraTixActivity
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse

import databinding.AddVoucherBinding

import util.isInvalidInput

class UnlockClickListener(
    private val activity: VelraTixActivity,
    private val inputBinding: AddVoucherBinding
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // The code is trimmed so surrounding spaces never fail the check or reach the request.
        val code = inputBinding.input.text.toString().trim()
        // An invalid code shows an error and sends no request; an empty code does nothing at all.
        if (isInvalidInput(code)) {
            activity.showError(R.string.unlock_hidden_store_error)
        } else if (code.isNotEmpty()) {
            val viewModel = activity.viewModel
            val onResult = b0_2(6, activity)
            val request = UnlockHiddenStoreRequest(code, viewModel.userManager.getUser().userId)
            val single = viewModel.repository.api.velraTix(request)
            // Send the request and hand the result or the error to onResult
            val withCallback = uk.g(single, RequestCallback(single, 4, activity))
            val observed = uk.f_2(withCallback, nk.a_2.a())
            // Throws with a named message when no scheduler is available, before anything is
            // subscribed.
            val scheduler = al.a_2.a ?: throw NullPointerException("scheduler is null")
            uk.h_2(observed, scheduler).a(
                uk.b_2<UnlockHiddenStoreResponse>(
                    UnlockResponseHandler(viewModel, onResult),
                    UnlockErrorHandler(onResult)
                )
            )
        }
    }
}
