/*
 * Passes each outcome the Facebook SDK reports on to the login view model: a success starts the
 * sign-up with the access token's string, while a cancel or an error sends a result code instead.
 */
package app.login.callback

import app.login.result.ResultData
import com.app.tgtg.activities.login.LoginViewModel
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

/** Hands the Facebook sign-in's token to the third-party sign-up of [viewModel]. */
class FacebookLoginCallback(private val viewModel: LoginViewModel) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        viewModel.signUpWithThirdParty(result.accessToken.token)
    }

    override fun onCancel() {
        viewModel.thirdPartyResult(ResultData(ResultData.CANCELLED))
    }

    /**
     * The exception itself is dropped, so the result carries no message resource.
     */
    override fun onError(error: FacebookException) {
        viewModel.thirdPartyResult(ResultData(ResultData.FAILED))
    }
}
