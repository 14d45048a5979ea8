package com.app.tgtg.activities.login

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.analytics.EventTrackingManager
import app.events.OpenActivityEvent
import app.login.helper.FacebookLoginHelper
import app.login.helper.GoogleLoginHelper
import app.login.result.ResultData
import app.login.result.SignInType
import app.login.client.LoginClient
import app.remote.api.ApiClientHolder
import app.repositories.AuthRepository
import app.repositories.UserRepository
import auth.TokenRefresher
import com.app.tgtg.R
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.Country
import com.app.tgtg.services.user.AuthPolling
import extensions.Event
import kotlinx.coroutines.launch
import order.dao.ErrorSettingsRouter
import order.dao.LocalStore
import order.dao.UserManager
import preferences.AppPreferences
import retrofit2.HttpException
import java.io.IOException
import java.util.Locale

/**
 * The login flow: by e-mail (a login link is mailed; the login waits under `currentPollingId` in
 * TGTGas.PREF until the link is opened), sign-up by e-mail with country and terms consent, the
 * magic link opened in the app, the partner login and the third-party sign-in. Once logged in, the
 * tokens are kept by [ApiClientHolder] and the user and the user settings are loaded.
 */
class LoginViewModel(
    private val errorSettingsRouter: ErrorSettingsRouter,
    private val sessionRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val socialLoginRepository: AuthRepository,
    val loginClient: LoginClient,
    private val eventTrackingManager: EventTrackingManager
) : ViewModel() {

    /** Where the login screen stands. */
    sealed class LoginState {
        /** The link was mailed to [email]; the login waits for it. */
        class WaitingForLink(val email: String) : LoginState()

        /** [email] (or the [provider] account) is unknown: sign up with country and terms first. */
        class SignUpNeeded(val email: String?, val provider: String?) : LoginState()

        /** Logged in, the user and the settings loaded; [isSignUp] when the user just signed up. */
        class LoggedIn(val isSignUp: Boolean) : LoginState()

        class Error(val messageRes: Int) : LoginState()
    }

    private val _state = MutableLiveData<LoginState>()
    val state: LiveData<LoginState> get() = _state

    private val _viewState = MutableLiveData<Any>()

    /** What the onboarding pages are asked to do ([app.events.OpenActivityEvent]). */
    val viewState: LiveData<Any> get() = _viewState

    /** The countries of the sign-up (from the app settings). */
    val countries = MutableLiveData<List<Country>>()

    var selectedCountry: Country? = null

    /** The country proposed for the sign-up: the device's, when the app is available there. */
    val countriesData = MutableLiveData<Country?>()

    /** Errors for the terms sheet. */
    val err = MutableLiveData<Event<Throwable>>()

    /** Outcomes of the third-party sign-up of the terms sheet ([ResultData] codes). */
    val allowSignInWithGoogle = MutableLiveData<Event<ResultData>>()

    /** The service the terms sheet signs up with, and its helpers while it runs. */
    var signInType: SignInType = SignInType.FB
    var facebookLoginHelper: FacebookLoginHelper? = null
    var googleLoginHelper: GoogleLoginHelper? = null

    /** The "UserPolling2" work of the login waiting for its link, and the screen's hold on it. */
    private var pollingWork: Pair<LiveData<WorkInfo>, Observer<WorkInfo?>>? = null

    /** Asks for a login link for [email]; an unknown address leads to the sign-up. */
    fun loginByEmail(email: String) {
        viewModelScope.launch {
            try {
                val answer = sessionRepository.loginByEmail(email)
                val pollingId = answer.pollingId
                if (answer.state == "TERMS" || pollingId == null) {
                    _state.value = LoginState.SignUpNeeded(email, null)
                    fetchCountries()
                } else {
                    startPolling(email, pollingId, false)
                }
            } catch (e: Exception) {
                _state.value = LoginState.Error(errorMessage(e))
            }
        }
    }

    /** Signs [email] up in the selected country; the login then waits for the mailed link. */
    fun signUpByEmail(email: String, newsletterOptIn: Boolean) {
        val countryIso = selectedCountry?.iso ?: return
        viewModelScope.launch {
            try {
                val answer = sessionRepository.signUpByEmail(email, countryIso, newsletterOptIn)
                val pollingId = answer.pollingId ?: throw IllegalStateException("No polling id")
                AppPreferences.appsettings.edit().putBoolean("emailSignupOngoing", true).apply()
                startPolling(email, pollingId, true)
            } catch (e: Exception) {
                _state.value = LoginState.Error(errorMessage(e))
            }
        }
    }

    /** Loads the countries a user may sign up in. */
    fun fetchCountries() {
        // An error of an earlier load that no screen took is not the new load's.
        err.value = null
        viewModelScope.launch {
            try {
                val list = userRepository.api.getAppSettings().countries.orEmpty()
                countries.value = list
                countriesData.value = list.firstOrNull { it.iso.equals(Locale.getDefault().country, ignoreCase = true) }
            } catch (e: Exception) {
                countries.value = emptyList()
                err.value = Event(e)
            }
        }
    }

    /** Records the onboarding pages as seen. */
    fun skipOnboarding() {
        AppPreferences.appsettings.edit().putBoolean("onboardingSeen", true).apply()
    }

    /**
     * Leaves the onboarding pages for the app: the splash routes on (the main screen, or the login
     * for a user not logged in yet).
     */
    fun loginAsGuest() {
        skipOnboarding()
        _viewState.value = OpenActivityEvent(SplashActivity::class.java.name, shouldFinish = true)
    }

    /**
     * Waits for the link mailed to [email] as the unique work "UserPolling2": [AuthPolling] polls the
     * login [pollingId] and completes it even when this screen is gone; the screen follows the work.
     */
    private fun startPolling(email: String, pollingId: String, isSignUp: Boolean) {
        AppPreferences.appsettings.edit().putString("currentPollingId", pollingId).apply()
        _state.value = LoginState.WaitingForLink(email)
        val request = OneTimeWorkRequestBuilder<AuthPolling>().setInputData(workDataOf(AuthPolling.KEY_EMAIL to email)).build()
        val workManager = WorkManager.getInstance(loginClient.context)
        workManager.enqueueUniqueWork("UserPolling2", ExistingWorkPolicy.REPLACE, request)
        stopFollowingPolling()
        val work = workManager.getWorkInfoByIdLiveData(request.id)
        val observer = Observer<WorkInfo?> { info ->
            if (info?.state?.isFinished == true) stopFollowingPolling()
            when (info?.state) {
                WorkInfo.State.SUCCEEDED -> viewModelScope.launch { loggedIn(isSignUp) }
                // Refused by the server or waited out (a login cleared elsewhere was finished or given up there).
                WorkInfo.State.FAILED -> if (AppPreferences.appsettings.getString("currentPollingId", null) == pollingId) {
                    clearPolling()
                    _state.value = LoginState.Error(R.string.generic_err_undefined_error)
                }
                else -> Unit
            }
        }
        work.observeForever(observer)
        pollingWork = work to observer
    }

    private fun stopFollowingPolling() {
        pollingWork?.let { (work, observer) -> work.removeObserver(observer) }
        pollingWork = null
    }

    override fun onCleared() = stopFollowingPolling()

    /**
     * Completes the login of the link opened in the app: [email] and [requestToken] come from the
     * link, [pollingId] is the login that waits for it. [successAction] gets whether the user has
     * just signed up; [errorAction] an error text.
     */
    fun launchPolling(
        email: String,
        requestToken: String,
        pollingId: String,
        successAction: (Boolean) -> Unit,
        errorAction: (Int) -> Unit
    ) {
        viewModelScope.launch {
            val isSignUp = AppPreferences.appsettings.getBoolean("emailSignupOngoing", false)
            try {
                sessionRepository.loginByRequestToken(requestToken)
                loadUser()
            } catch (e: Exception) {
                errorAction(errorMessage(e))
                return@launch
            }
            successAction(isSignUp)
        }
    }

    /** Logs in with the token of a partner login started on the web for the store user [userId]. */
    fun loginWithPartner(token: String, userId: String?, onSuccess: () -> Unit, onError: (Int) -> Unit) {
        viewModelScope.launch {
            try {
                sessionRepository.loginByPartnerToken(token)
                loadUser()
            } catch (e: Exception) {
                onError(errorMessage(e))
                return@launch
            }
            onSuccess()
        }
    }

    /**
     * Logs in with the token a sign-in [provider] handed over; an account the server does not
     * know (404) leads to the sign-up through the terms sheet.
     */
    fun loginByThirdParty(provider: String, token: String) {
        viewModelScope.launch {
            try {
                socialLoginRepository.loginByThirdParty(provider, token)
                loggedIn(false)
            } catch (e: HttpException) {
                if (e.code() == 404) {
                    _state.value = LoginState.SignUpNeeded(null, provider)
                    fetchCountries()
                } else {
                    _state.value = LoginState.Error(errorMessage(e))
                }
            } catch (e: Exception) {
                _state.value = LoginState.Error(errorMessage(e))
            }
        }
    }

    /** Signs up with the token the [signInType] service handed over, after the terms sheet's consent. */
    fun signUpWithThirdParty(token: String) {
        val countryIso = selectedCountry?.iso ?: return
        viewModelScope.launch {
            try {
                socialLoginRepository.signUpByThirdParty(signInType.provider, token, countryIso, false)
            } catch (e: Exception) {
                thirdPartyResult(
                    when {
                        e is IOException -> ResultData(ResultData.NO_CONNECTION)
                        e is HttpException && e.code() == 409 -> ResultData(ResultData.ACCOUNT_EXISTS, R.string.login_error_account_exists)
                        else -> ResultData(ResultData.FAILED)
                    }
                )
                return@launch
            }
            thirdPartyResult(ResultData(ResultData.SIGNED_IN))
            loggedIn(true)
        }
    }

    fun thirdPartyResult(result: ResultData) {
        allowSignInWithGoogle.value = Event(result)
    }

    private suspend fun loggedIn(isSignUp: Boolean) {
        try {
            loadUser()
        } catch (e: Exception) {
            _state.value = LoginState.Error(errorMessage(e))
            return
        }
        _state.value = LoginState.LoggedIn(isSignUp)
    }

    private suspend fun loadUser() {
        val user = userRepository.fetchUser()
        val settings = userRepository.fetchUserSettings()
        eventTrackingManager.identifyUser(user)
        eventTrackingManager.syncBrazeUser(user, settings)
        UserManager.itemPreferences = TokenRefresher.withToken { userRepository.api.getItemPreferences(user.userId!!) }
    }

    private fun clearPolling() {
        AppPreferences.appsettings.edit().putString("currentPollingId", null).apply()
    }

    private fun errorMessage(e: Exception): Int = when (e) {
        is IOException -> R.string.generic_error_unable_to_connect_to_internet_please_try_again_later
        is HttpException -> if (e.code() == 409) R.string.login_error_email_taken else R.string.generic_err_undefined_error
        else -> R.string.generic_err_undefined_error
    }

    companion object {
        /** The user repository over the app's API client and local database. */
        fun userRepository(context: Context): UserRepository {
            val app = context.applicationContext
            val database = LocalDatabase.getInstance(app)
            return UserRepository(
                app, ApiClientHolder.getInstance().api, ErrorSettingsRouter.getInstance(app), UserManager,
                LocalStore.instance, EventTrackingManager, database.cartDao(), database.orderDao(), database.sessionDao()
            )
        }
    }
}
