/*
 * Routes an incoming hierarchical link by the action parsed from it, then closes itself.
 * Partner-login links are acted on only while app settings mark a partner login as ongoing; they
 * sign the user in through the view model, then clear the login and polling state. Payment and
 * donation links reopen the same intent on their own screens. Settings/email links update the
 * stored user's newsletter choice. Every other or unreadable link restarts the app at the splash
 * screen, with the payload attached only when parsing succeeded.
 */
package com.app.tgtg.activities.deeplink

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.deeplink.DeepLinkPayload
import app.deeplink.InjectableActivity
import com.adyen.checkout.card.m_2
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.login.LoginActivity
import com.app.tgtg.activities.login.LoginViewModel
import com.app.tgtg.activities.login.SplashActivity
import com.appboy.Appboy
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import logging.AppLogger
import app.common.DiscoverNavigationDialog
import androidx.work.WorkManager
import order.dao.UserManager
import preferences.AppPreferences
import prefs.PreferenceUtils
import java.io.Serializable

class DeepLinkActivity : InjectableActivity() {
    /**
     * View model scoped to this activity; only the partner login below uses it.
     */
    private val loginViewModel: LoginViewModel by viewModels()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Read before parsing, because its id decides whether the email setting may be changed.
        val userCurrentUser = UserManager.currentUser()
        val data = intent.data
        if (data != null && data.isHierarchical) {
            // 1 when the link could be parsed, 2 otherwise
            var i = 2
            // Any exception while parsing leaves the payload null and i at 2, so the link falls
            // past every action check below to the splash path.
            val deepLinkPayload: DeepLinkPayload? = try {
                val deepLinkPayload2 = DeepLinkPayload()
                deepLinkPayload2.parse(data)
                i = 1
                deepLinkPayload2
            } catch (throwable: Throwable) {
                AppLogger.error("Exception Ignored: $throwable")
                null
            }
            // With a null payload the safe call yields null, and null.equals(...) is false, so the
            // negation is true and a failed parse never matches an action; matching is
            // case-sensitive.
            if (!deepLinkPayload?.action.equals("partnerlogin", false)) {
                if (!deepLinkPayload?.action.equals("payment", false)) {
                    if (!deepLinkPayload?.action.equals("donation", false)) {
                        // The same splash intent serves both the parsed and the unparsed case;
                        // only the parsed case adds the payload extra.
                        val splashIntent = Intent(this, SplashActivity::class.java)
                        splashIntent.addFlags(268435456)
                        splashIntent.addFlags(32768)
                        splashIntent.addFlags(67108864)
                        if (i == 1) {
                            splashIntent.putExtra("DeepLinkPayload", deepLinkPayload)
                            // Example: action "settings", subAction "email" and value "opt-in"
                            // give optIn true, while any other value or none gives false; this
                            // branch never opens the splash screen.
                            if (deepLinkPayload?.action == "settings" && deepLinkPayload?.subAction == "email") {
                                // Signed out, the user has no id (an empty one here).
                                val userId = userCurrentUser.userId.orEmpty()
                                // Without a user id nothing is sent and the activity simply
                                // closes.
                                if (userId.isNotEmpty()) {
                                    val optIn = deepLinkPayload?.value?.equals("opt-in") ?: false
                                    // A copy: the stored user changes only with the server's answer.
                                    val userCurrentUser2 = UserManager.currentUser().copy(wantsNewsletter = optIn)
                                    // Checked again because the copy comes from a fresh read of
                                    // the current user.
                                    val userId2 = userCurrentUser2.userId.orEmpty()
                                    if (userId2.isEmpty()) {
                                        Log.v("UPDATE_NOTIF_SETTINGS", "userId missing")
                                    } else {
                                        // The screen closes at once; the update outlives it.
                                        lifecycleScope.launch(NonCancellable) {
                                            LoginViewModel.userRepository(this@DeepLinkActivity).updateUser(userCurrentUser2)
                                        }
                                        // Tracking gets the new choice at once, without waiting
                                        // for the update's result.
                                        EventTrackingManager.setEmailOptIn(optIn)
                                    }
                                }
                            } else {
                                startActivity(splashIntent)
                                finish()
                            }
                            finish()
                            return
                        }
                        // A link that can't be read opens the app at its start.
                        startActivity(splashIntent)
                        finish()
                        return
                    }
                    // The donation screen loads the donation item the link names.
                    intent.putExtra("itemId", deepLinkPayload!!.value)
                    intent.setClass(this, DonationActivity::class.java)
                    startActivity(intent)
                    finish()
                    return
                }
                // The original intent, data URI included, goes unchanged to the item screen.
                intent.setClass(this, ItemViewActivity::class.java)
                startActivity(intent)
                finish()
                return
            }
            // Needed for the smart cast below, since a null payload already took the splash path.
            if (deepLinkPayload == null) {
                return
            }
            // Only handled while a partner login started from this app is pending
            val sharedPreferences = AppPreferences.appsettings
            if (sharedPreferences.getBoolean("partnerLoginOngoing", false)) {
                val sharedPreferences2 = AppPreferences.appsettings
                m_2.c(sharedPreferences2, "partnerLoginOngoing", false)
                // The payload value is the server token; without one no login is attempted.
                val serverToken = deepLinkPayload.value ?: return
                loginViewModel.loginWithPartner(
                    serverToken,
                    deepLinkPayload.userId,
                    {
                        // Success callback: records the login as an email login by a store user.
                        EventTrackingManager.trackEvent(
                            AnalyticsEvent.CORE_LOGGED_IN,
                            mapOf("Method" to "Email", "User_Type" to "Store", "Verification_Method" to "None")
                        )
                        // Sets the store-user attribute on the Braze user only once, guarded by
                        // this user preference.
                        if (!AppPreferences.userPreferences().getBoolean("hasStoreUserSetInBraze", false)) {
                            Appboy.getInstance(EventTrackingManager.appContext).currentUser
                                ?.setCustomUserAttribute("Store_User", true)
                            AppPreferences.userPreferences().edit().putBoolean("hasStoreUserSetInBraze", true).apply()
                        }
                        // Clears the stored polling id and cancels the unique polling work.
                        PreferenceUtils.putString(AppPreferences.appsettings, "currentPollingId", null)
                        m_2.c(AppPreferences.appsettings, "partnerLoginOngoing", false)
                        m_2.c(AppPreferences.appsettings, "emailSignupOngoing", false)
                        WorkManager.getInstance(this).cancelUniqueWork("UserPolling2")
                        // The splash screen is reached through this dialog rather than by a direct
                        // startActivity.
                        val navigationDialog = DiscoverNavigationDialog(
                            this, destination = DiscoverNavigationDialog.Destination.SHOW_SPLASH
                        )
                        navigationDialog.finishActivity = true
                        navigationDialog.show()
                    },
                    { errorRes: Int ->
                        Toast.makeText(this, errorRes, Toast.LENGTH_LONG).show()
                        // Error callback: after showing the error text, opens the login screen
                        // with no deep-link or widget context.
                        val loginIntent = Intent(this, LoginActivity::class.java)
                        loginIntent.putExtra("FIRST_RUN", false)
                        loginIntent.putExtra("FROM_DEEP_LINK", null as Serializable?)
                        loginIntent.putExtra("FROM_WIDGET", null as Serializable?)
                        startActivity(loginIntent)
                        finish()
                    }
                )
            } else {
                // No partner login started from the app is waiting for this link.
                finish()
            }
        }
    }
}
