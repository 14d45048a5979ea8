package app.login.client

import android.content.Context
import com.facebook.CallbackManager

/**
 * The app's hold on the third-party sign-in services, one for the process: the Facebook
 * [callbackManager] through which the login screen hands the Facebook activity results back to the
 * Facebook SDK.
 */
class LoginClient private constructor(val context: Context) {

    val callbackManager: CallbackManager = CallbackManager.Factory.create()

    companion object {
        @Volatile
        private var instance: LoginClient? = null

        @JvmStatic
        fun getInstance(context: Context): LoginClient =
            instance ?: synchronized(this) {
                instance ?: LoginClient(context.applicationContext).also { instance = it }
            }
    }
}
