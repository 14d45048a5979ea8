/*
 * On click, reads the trimmed code from the input. Invalid input shows an error, and a non-empty
 * valid code sends an unlock request with the current user's id. The call runs on the io
 * scheduler, and results are observed on the main thread. Responses and errors both report a
 * boolean through onResult.
 */
package app.velratix

import android.view.View

import androidx.fragment.app.b0_2

import callbacks.RequestCallback

import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixActivity
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse

import bindings.AddVoucherBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import util.isInvalidInput

class UnlockClickListener(
    private val activity: VelraTixActivity,
    private val inputBinding: AddVoucherBinding
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        val code = inputBinding.voucherEdit.text.toString().trim()
        // Validity is checked before emptiness, so an empty code that passes validation does
        // nothing.
        if (isInvalidInput(code)) {
            activity.showError(R.string.unlock_hidden_store_error)
        } else if (code.isNotEmpty()) {
            val viewModel = activity.viewModel
            val onResult = b0_2(6, activity)
            val request = UnlockHiddenStoreRequest(code, viewModel.userManager.getUser().userId)
            val single = viewModel.repository.api.velraTix(request)
            // Send the request and hand the result or the error to onResult
            val onResponse = UnlockResponseHandler(viewModel, onResult)
            val onError = UnlockErrorHandler(onResult)
            // Errors first go to RequestCallback, whose returned source replaces the failed one;
            // only errors that still arrive reach onError.
            val subscription = single.onErrorResumeNext(RequestCallback(single, 4, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: UnlockHiddenStoreResponse -> onResponse(response) }, { error -> onError(error) })
            activity.addDisposable(subscription)
        }
    }
}
