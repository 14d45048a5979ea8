/*
 * Holds the state of a store sign-up flow and runs its network calls against the API from
 * ApiClientHolder. Contact fields are seeded from the stored user when the model is created. Every
 * call goes through withToken, which checks the token first and retries once on a 401. Results are
 * written back to UserManager, and outcomes reach the UI as one-shot Event values on LiveData.
 * onboardUser does nothing until country (with an iso) and pendingEmail are set.
 */
package app.onboarding2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.remote.api.ApiClientHolder
import auth.TokenRefresher
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.user.requests.SelfOnboardRequest
import errors.ApiException
import extensions.Event
import logging.AppLogger
import preferences.AppPreferences
import order.dao.UserManager
import retrofit2.HttpException

class OnboardingViewModel : ViewModel() {

    val statusEvent: MutableLiveData<Event<Int>> = MutableLiveData()

    val errorEvent: MutableLiveData<Event<Throwable>> = MutableLiveData()

    val successEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()

    /**
     * The LiveData is only built on first access, so it holds the countries from the app settings
     * as they are at that moment.
     */
    val lazyLiveData = lazy {
        MutableLiveData<Any?>(UserManager.getAppSettings().countries)
    }

    /** Posted once the user is onboarded as a store. */
    val onboardingCompleted: MutableLiveData<Event<Boolean>> = MutableLiveData()

    /** Whether a save of the sign-up is running. */
    val loading: MutableLiveData<Event<Boolean>> = MutableLiveData()

    /** The store's name as typed in the name step. */
    var storeName: String? = null

    var email = MutableLiveData<String>()

    var phoneNumber = MutableLiveData<String>()

    var phoneCountryCode = MutableLiveData<String>()

    init {
        // Null values from the stored user become empty strings, so observers never receive null
        // here.
        email.setValue(UserManager.getUser().email.orEmpty())
        phoneNumber.setValue(UserManager.getUser().phoneNumber.orEmpty())
        // A null or blank stored code falls back to the suggested code from the app settings.
        phoneCountryCode.setValue(
            UserManager.getUser().phoneCountryCode.takeIf { !it.isNullOrBlank() }
                ?: UserManager.getAppSettings().phoneCountryCodeSuggestion
        )
    }

    var updateEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()

    var country: Country? = null

    var pendingEmail: String? = null

    /**
     * Checks the token, runs the call and, when it fails with 401 and the token
     * could be refreshed, runs the call once more.
     */
    private suspend inline fun <T> withToken(call: () -> T): T {
        TokenRefresher.ensureValidToken()
        return try {
            call()
        } catch (error: Exception) {
            // Only an HTTP 401 whose token refresh returns true is retried. The retry runs once,
            // and if it fails its exception propagates unchanged.
            if (error is HttpException && error.code() == 401 && TokenRefresher.refreshToken(error)) {
                call()
            } else {
                throw error
            }
        }
    }

    /** Self-onboards the user, reloads user and settings; returns true when the settings carry a store URL. */
    suspend fun onboardUser(): Boolean {
        // Both values must be set before calling, or the method returns false without any request
        // or error event.
        if (country?.iso == null || pendingEmail == null) {
            return false
        }
        return try {
            withToken {
                ApiClientHolder.getInstance().api.selfOnboard(
                    SelfOnboardRequest(country!!.iso!!, pendingEmail!!)
                )
            }

            AppLogger.debug("getUser()")
            val user = withToken {
                ApiClientHolder.getInstance().api.getUser()
            }

            UserManager.setUser(user)

            // The freshly stored user gets the consent flags from the local preferences and is
            // stored again.
            val data = UserManager.getUser()
            data.allowBasicDataCollection = AppPreferences.consent().analyticsEnabled
            data.allowMarketingDataCollection = AppPreferences.consent().marketingEnabled
            UserManager.setUser(data)

            val userSettings = withToken {
                ApiClientHolder.getInstance().api.getUserSettings()
            }
            UserManager.setUserSettings(userSettings)

            // A null or blank store URL gives false even though onboarding itself succeeded.
            !userSettings.myStoreUrl.isNullOrBlank()
        } catch (error: Throwable) {
            errorEvent.postValue(Event(error))
            false
        }
    }

    /** Saves the phone number; once saved, the sign-up goes on to the country step. */
    suspend fun savePhoneNumber(user: UserData) {
        // On failure updateUser has already posted the error, so no navigation happens.
        if (updateUser(user) != null) {
            statusEvent.postValue(Event(R.id.action_storeSignupPhoneFragment_to_storeSignupCountryFragment))
        }
    }

    suspend fun updateUser(user: UserData): UserData? {
        return try {
            val success = withToken {
                ApiClientHolder.getInstance().api.updateUser(user)
            }
            UserManager.setUser(success)
            success
        } catch (error: Throwable) {
            // When ApiException.from gives null, the raw error is posted instead.
            val mapped = ApiException.from(error) ?: error
            successEvent.postValue(Event(false))
            errorEvent.postValue(Event(mapped))
            null
        }
    }
}
