/*
 * The login screen binds its views once in onCreate, forwards each button press to LoginViewModel
 * and changes itself only from what the view model's state and countries LiveData emit. An e-mail,
 * Facebook or Google login each ends in a state. WaitingForLink shows the waiting text,
 * SignUpNeeded shows either the e-mail sign-up form or the terms sheet for a third-party account,
 * Error shows a toast, and LoggedIn routes on. That routing goes to the opt-in screen, the
 * location picker or the splash; the picker is started for a result, and onActivityResult then
 * moves on to the splash.
 */
package com.app.tgtg.activities.login

import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.auth.AuthInjector
import app.bottomsheet.CountryPickerPopup
import app.login.result.SignInType
import app.login.terms.TermsBottomSheet
import app.optin.OptInContext
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.login.optin.OptInActivity
import com.app.tgtg.model.remote.Country
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import order.dao.ErrorSettingsRouter
import order.dao.UserManager
import preferences.AppPreferences
import user.OptInManager

/**
 * The login screen: an e-mail address gets a login link by mail and the screen waits until it is
 * opened; an unknown address signs up with a country and the terms consent. Facebook and Google
 * sign-in hand their token to the same login. Extras: "FIRST_RUN", "FROM_DEEP_LINK", "FROM_WIDGET".
 */
class LoginActivity : BaseActivity() {

    /** Set by the injected graph (ActivityComponentImpl.injectLoginActivity). */
    @JvmField
    var analytics: EventTrackingManager = EventTrackingManager

    /**
     * Scoped to the activity, so it outlives a rotation; its state LiveData hands the last state
     * to the new observer, which is why the terms sheet is looked up before it is shown again.
     */
    val viewModel: LoginViewModel by viewModels()

    private lateinit var etEmail: EditText
    private lateinit var tvEmailError: TextView
    private lateinit var tvWaiting: TextView
    private lateinit var llSignUp: LinearLayout
    private lateinit var etCountryText: TextView
    private lateinit var cbTerms: CheckBox
    private lateinit var cbNewsletter: CheckBox
    private lateinit var btnSignUp: Button

    /**
     * The last SignUpNeeded state, kept so the sign-up button knows which address to send; while
     * it is null, signUp does nothing.
     */
    private var signUp: LoginViewModel.LoginState.SignUpNeeded? = null

    override fun inject(component: Any) = (component as AuthInjector).injectLoginActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        etEmail = ActivityCompat.requireViewById(this, R.id.etEmail)
        tvEmailError = ActivityCompat.requireViewById(this, R.id.tvEmailError)
        tvWaiting = ActivityCompat.requireViewById(this, R.id.tvWaiting)
        llSignUp = ActivityCompat.requireViewById(this, R.id.llSignUp)
        etCountryText = ActivityCompat.requireViewById(this, R.id.etCountryText)
        cbTerms = ActivityCompat.requireViewById(this, R.id.cbTerms)
        cbNewsletter = ActivityCompat.requireViewById(this, R.id.cbNewsletter)
        btnSignUp = ActivityCompat.requireViewById(this, R.id.btnSignUp)

        ActivityCompat.requireViewById<View>(this, R.id.btnContinue).setOnClickListener { continueWithEmail() }
        // The sign-up button needs both the ticked terms box and a chosen country; this listener
        // and showCountry each check both, so either change can enable it.
        cbTerms.setOnCheckedChangeListener { _, checked -> btnSignUp.isEnabled = checked && viewModel.selectedCountry != null }
        btnSignUp.setOnClickListener { signUp() }
        ActivityCompat.requireViewById<View>(this, R.id.btnFacebook).setOnClickListener { loginWithFacebook() }
        ActivityCompat.requireViewById<View>(this, R.id.btnGoogle).setOnClickListener { loginWithGoogle() }

        // Each emitted country list builds a new popup and replaces the country field's click
        // listener, so a click always opens the latest list.
        viewModel.countries.observe(this) { countries ->
            val popup = CountryPickerPopup(this, ArrayList(countries), object : CountryPickerPopup.OnCountrySelectedListener {
                override fun onCountrySelected(country: Country) = showCountry(country)
            })
            etCountryText.setOnClickListener { popup.showAtLocation(it, Gravity.CENTER, 0, 0) }
        }
        viewModel.state.observe(this) { state ->
            when (state) {
                is LoginViewModel.LoginState.WaitingForLink -> {
                    llSignUp.visibility = View.GONE
                    // The mailed address fills the placeholder of the waiting text.
                    tvWaiting.text = getString(R.string.login_waiting_for_link, state.email)
                    tvWaiting.visibility = View.VISIBLE
                }
                is LoginViewModel.LoginState.SignUpNeeded -> {
                    signUp = state
                    tvWaiting.visibility = View.GONE
                    // A null provider is the e-mail path; otherwise the provider string picks the
                    // sign-in type, and any provider other than Google's counts as Facebook.
                    if (state.provider == null) {
                        // The country a terms sheet chose before is the one the sign-up sends: shown.
                        showCountry(viewModel.selectedCountry)
                        llSignUp.visibility = View.VISIBLE
                    } else {
                        // A new third-party account signs up through the terms sheet.
                        viewModel.signInType = if (state.provider == SignInType.GOOGLE.provider) SignInType.GOOGLE else SignInType.FB
                        // A rotated screen has its sheet back already.
                        if (supportFragmentManager.findFragmentByTag("TermsBottomSheet") == null) TermsBottomSheet().show(supportFragmentManager, "TermsBottomSheet")
                    }
                }
                is LoginViewModel.LoginState.LoggedIn -> openNextScreen(state.isSignUp)
                is LoginViewModel.LoginState.Error -> {
                    // Polling that ended with the error waits for no link any more.
                    if (AppPreferences.appsettings.getString("currentPollingId", null) == null) tvWaiting.visibility = View.GONE
                    // messageRes is the string resource the view model chose for the failure.
                    Toast.makeText(this, state.messageRes, Toast.LENGTH_LONG).show()
                }
                else -> Unit
            }
        }
    }

    /** An empty and a malformed address get their own error text; a valid one asks for the link. */
    private fun continueWithEmail() {
        val email = etEmail.text.toString().trim()
        // The address is trimmed before the checks: "   " becomes empty and gets the empty error,
        // and "ann@example" has no dotted domain, so it gets the invalid error.
        val error = when {
            email.isEmpty() -> R.string.login_email_error_empty
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> R.string.login_email_error_invalid
            else -> null
        }
        if (error != null) {
            tvEmailError.setText(error)
            tvEmailError.visibility = View.VISIBLE
            return
        }
        // Hiding the error here clears the text left from an earlier wrong address.
        tvEmailError.visibility = View.GONE
        viewModel.loginByEmail(email)
    }

    fun showCountry(country: Country?) {
        // The choice is stored in the view model because signUpByEmail and signUpWithThirdParty
        // read the country from there; null shows the no-country text and keeps the button
        // disabled.
        viewModel.selectedCountry = country
        etCountryText.text = country?.displayName ?: getString(R.string.terms_no_country_selected)
        btnSignUp.isEnabled = cbTerms.isChecked && country != null
    }

    private fun signUp() {
        // Nothing is sent before a SignUpNeeded state has given an address; the view model also
        // returns early when no country is selected.
        val email = signUp?.email ?: return
        viewModel.signUpByEmail(email, cbNewsletter.isChecked)
    }

    private fun loginWithFacebook() {
        val loginManager = LoginManager.getInstance()
        // The callback is registered on the login client's callback manager, which receives the
        // Facebook result through the else branch of onActivityResult; a success logs in with the
        // token as "FACEBOOK".
        loginManager.registerCallback(viewModel.loginClient.callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                viewModel.loginByThirdParty("FACEBOOK", result.accessToken.token)
            }

            // A cancelled Facebook login leaves the screen as it is, with no message.
            override fun onCancel() = Unit

            override fun onError(error: FacebookException) {
                Toast.makeText(this@LoginActivity, R.string.generic_err_undefined_error, Toast.LENGTH_LONG).show()
            }
        })
        // Only the e-mail and public profile read permissions are requested.
        loginManager.logInWithReadPermissions(this, viewModel.loginClient.callbackManager, listOf("email", "public_profile"))
    }

    private fun loginWithGoogle() {
        // A sign-in from this screen is a login, not the terms sheet's sign-up started earlier.
        viewModel.googleLoginHelper = null
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(getString(R.string.google_server_client_id))
            .build()
        // The result comes back under GOOGLE_SIGN_IN and is handled in onActivityResult.
        startActivityForResult(GoogleSignIn.getClient(this, options).signInIntent, GOOGLE_SIGN_IN)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // When the terms sheet has left a Google helper with a callback, that callback takes
            // the result; only when the elvis finds no callback does this screen read the account
            // itself.
            GOOGLE_SIGN_IN -> viewModel.googleLoginHelper?.callback?.onResult(data) ?: try {
                val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                // An account without an ID token leads to no login and no message.
                account?.idToken?.let { viewModel.loginByThirdParty("GOOGLE", it) }
            } catch (e: ApiException) {
                Toast.makeText(this, R.string.generic_err_undefined_error, Toast.LENGTH_LONG).show()
            }
            // The picker's result code is not checked, so both a saved choice and a cancelled
            // picker lead to the main screen.
            LOCATION_PICKER -> openMainScreen()
            else -> viewModel.loginClient.callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * After the login: the opt-in screen where the country has it (newsletter first, then push),
     * otherwise the location picker when no location is chosen, otherwise the main screen.
     */
    private fun openNextScreen(isSignUp: Boolean) {
        // Clears the flag that signUpByEmail set and that launchPolling reads to tell a sign-up
        // from a login.
        AppPreferences.appsettings.edit().putBoolean("emailSignupOngoing", false).apply()
        val user = UserManager.getUser()
        // The method is recorded as "Email" whichever login led here.
        analytics.trackEvent(
            AnalyticsEvent.CORE_LOGGED_IN,
            mapOf("Method" to "Email", "User_Type" to if (user.isBusiness) "Store" else "Consumer")
        )
        if (isSignUp) {
            analytics.trackEventWithProperty(AnalyticsEvent.CORE_SIGNUP_COMPLETED, "Method", "Email")
        }
        // An unsupported country skips the opt-in. Otherwise a fresh sign-up, or a user without
        // the newsletter, gets "newsletter". A user who already has the newsletter but has
        // notifications off gets "push", and anyone else gets no opt-in.
        val optInType = when {
            !OptInManager.isCountryIsoSupported(user.countryIso) -> null
            isSignUp || !user.wantsNewsletter() -> "newsletter"
            !NotificationManagerCompat.from(this).areNotificationsEnabled() -> "push"
            else -> null
        }
        if (optInType != null) {
            val intent = Intent(this, OptInActivity::class.java)
            intent.putExtra("OPT_IN_TYPE", optInType)
            intent.putExtra("OPT_IN_CONTEXT", if (isSignUp) OptInContext.SIGNUP else OptInContext.LOGIN)
            startActivity(intent)
            finish()
        } else if (!ErrorSettingsRouter.getInstance(this).isLocationSet()) {
            val intent = Intent(this, LocationPickerActivity::class.java)
            intent.putExtra("IS_ONBOARDING", true)
            startActivityForResult(intent, LOCATION_PICKER)
            // The picker slides in from the bottom while this screen stays in place.
            overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
        } else {
            openMainScreen()
        }
    }

    /** The splash routes the signed-in user on to the main screen. */
    private fun openMainScreen() {
        // The new-task and clear-task flags leave the splash as the only activity in the task, so
        // Back cannot return to the login.
        startActivity(Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    companion object {
        /** Read by the first commit's dispatcher (ConsumerAdapter) as a class-init trigger. */
        @JvmField
        val noFlags = 0

        /**
         * These request codes tell onActivityResult which screen answered; any other code is
         * passed on to the Facebook callback manager.
         */
        const val GOOGLE_SIGN_IN = 4321
        const val LOCATION_PICKER = 1212
    }
}
