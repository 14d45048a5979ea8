package order.dao

import android.content.Context
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings

/**
 * Holds the signed-in user. Reached from Kotlin as `UserManager`, from Java as `UserManager.instance`
 * or `UserManager.getInstance()`.
 */
object UserManager {

    @JvmField
    val instance: UserManager = this

    @JvmStatic
    fun getInstance(): UserManager = this

    lateinit var appContext: Context

    private var signedInUser: UserData? = null

    private var settings: UserSettings? = null

    /** The signed-in user, or an empty one (no user id) when nobody is signed in. */
    fun currentUser(): UserData = signedInUser ?: UserData()

    fun getUser(): UserData = currentUser()

    fun getUserId(): String? = signedInUser?.userId

    fun setUser(user: UserData) {
        signedInUser = user
    }

    fun setUserSettings(userSettings: UserSettings) {
        settings = userSettings
    }

    fun isLoggedIn(): Boolean = !signedInUser?.userId.isNullOrEmpty()
}
