package app.login.helper

import android.app.Activity
import app.login.callback.GoogleLoginCallback
import com.app.tgtg.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

/**
 * Runs the Google sign-in from [activity]: its [client]'s sign-in intent is started for result
 * (request 4321) and the host activity hands the result to [callback].
 */
class GoogleLoginHelper(activity: Activity) {

    val client: GoogleSignInClient = GoogleSignIn.getClient(
        activity,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(activity.getString(R.string.google_server_client_id))
            .build()
    )

    var callback: GoogleLoginCallback? = null
}
