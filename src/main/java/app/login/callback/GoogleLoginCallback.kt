/*
 * Reads the Google sign-in's result intent and either starts the third-party sign-up with the
 * account's ID token or reports a cancelled result to the view model.
 */
package app.login.callback

import android.content.Intent
import app.login.result.ResultData
import com.app.tgtg.activities.login.LoginViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException

/** Hands the token of the Google sign-in's result to the third-party sign-up of [viewModel]. */
class GoogleLoginCallback(private val viewModel: LoginViewModel) {

    fun onResult(data: Intent?) {
        try {
            // getResult throws ApiException when the sign-in task failed, and an account can still
            // come back without an ID token.
            val token = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)?.idToken
            if (token != null) {
                viewModel.signUpWithThirdParty(token)
            } else {
                viewModel.thirdPartyResult(ResultData(ResultData.CANCELLED))
            }
        } catch (e: ApiException) {
            viewModel.thirdPartyResult(ResultData(ResultData.CANCELLED))
        }
    }
}
