package app.login.helper

import android.content.Context
import app.login.callback.FacebookLoginCallback
import app.login.client.LoginClient
import com.facebook.login.widget.LoginButton

/**
 * Runs the Facebook sign-in of [loginButton]: the Facebook SDK reports to [callback] through the
 * app's Facebook callback manager (LoginClient).
 */
class FacebookLoginHelper(context: Context, private val loginButton: LoginButton) {

    private val loginClient = LoginClient.getInstance(context)

    var callback: FacebookLoginCallback? = null
        set(value) {
            field = value
            if (value != null) {
                loginButton.setPermissions("email", "public_profile")
                loginButton.registerCallback(loginClient.callbackManager, value)
            }
        }
}
