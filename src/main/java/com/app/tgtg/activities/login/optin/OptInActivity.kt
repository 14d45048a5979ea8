package com.app.tgtg.activities.login.optin

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTrackingManager
import app.optin.OpenNotificationSettingsAction
import app.optin.OptInContext
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.login.LoginViewModel
import com.app.tgtg.activities.login.SplashActivity
import kotlinx.coroutines.launch
import order.dao.ErrorSettingsRouter
import order.dao.UserManager
import preferences.AppPreferences

/**
 * Asks for the newsletter ("OPT_IN_TYPE" "newsletter") or push notifications ("push") after a
 * sign-up or login, or later as the main screen's re-opt-in ("OPT_IN_CONTEXT" [OptInContext]).
 * After the newsletter comes the push question when notifications are off. After a sign-up or
 * login the user goes on to the location picker (no location chosen yet) or the main screen; the
 * re-opt-in just closes.
 */
class OptInActivity : BaseActivity() {

    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    var isReOptInFlow = false

    var isPushOptedIn = false

    var shouldShowPushOptIn = false

    private var optInType = "newsletter"
    private var leaveOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.optin_activity)
        isReOptInFlow = intent.getSerializableExtra("OPT_IN_CONTEXT") == OptInContext.REOPTIN
        isPushOptedIn = NotificationManagerCompat.from(this).areNotificationsEnabled()
        shouldShowPushOptIn = !isPushOptedIn
        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            isPushOptedIn = granted
            EventTrackingManager.setPushOptIn(granted)
            leave()
        }
        ActivityCompat.requireViewById<Button>(this, R.id.btnOptInYes).setOnClickListener { optIn(true) }
        ActivityCompat.requireViewById<Button>(this, R.id.btnOptInNo).setOnClickListener { optIn(false) }
        show(intent.getStringExtra("OPT_IN_TYPE") ?: "newsletter")
    }

    private fun show(type: String) {
        optInType = type
        val newsletter = type == "newsletter"
        // The main screen's re-opt-in asks again only three days after the question was seen.
        if (newsletter) AppPreferences.setEmailSeenTimestamp(System.currentTimeMillis()) else AppPreferences.setPushSeenTimestamp(System.currentTimeMillis())
        ActivityCompat.requireViewById<TextView>(this, R.id.tvOptInTitle).setText(if (newsletter) R.string.optin_newsletter_title else R.string.optin_push_title)
        ActivityCompat.requireViewById<TextView>(this, R.id.tvOptInBody).setText(if (newsletter) R.string.optin_newsletter_body else R.string.optin_push_body)
    }

    private fun optIn(yes: Boolean) {
        if (optInType == "newsletter") {
            val user = UserManager.getUser()
            lifecycleScope.launch {
                try {
                    LoginViewModel.userRepository(this@OptInActivity).updateUser(user.copy(wantsNewsletter = yes))
                    EventTrackingManager.setEmailOptIn(yes)
                } catch (e: Exception) {
                    // The choice can be made again in the notification settings.
                }
                if (shouldShowPushOptIn) {
                    if (isReOptInFlow) AppPreferences.isPushDialogShown = true
                    show("push")
                } else leave()
            }
        } else if (yes && Build.VERSION.SDK_INT >= 33 && !AppPreferences.appsettings.getBoolean("notificationPermissionPermanentlyDenied", false)) {
            requestPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        } else {
            if (yes) {
                // The settings screen comes first; the opt-in leaves when the user is back.
                OpenNotificationSettingsAction(this).invoke()
                leaveOnResume = true
            } else {
                leave()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (leaveOnResume) {
            leaveOnResume = false
            leave()
        }
    }

    private fun leave() {
        if (isReOptInFlow) {
            finish()
            overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
        } else if (!ErrorSettingsRouter.getInstance(this).isLocationSet()) {
            val intent = Intent(this, LocationPickerActivity::class.java)
            intent.putExtra("IS_ONBOARDING", true)
            startActivityForResult(intent, 1212)
            overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
        } else {
            openMainScreen()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1212) {
            openMainScreen()
        }
    }

    /** The splash routes the signed-in user on to the main screen. */
    private fun openMainScreen() {
        startActivity(Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
