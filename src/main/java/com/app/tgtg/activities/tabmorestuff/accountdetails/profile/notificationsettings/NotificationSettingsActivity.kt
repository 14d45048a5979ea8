/*
 * Shows the notification settings screen, with a push switch that follows the system notification
 * permission and a newsletter switch that follows the user's choice. onCreate hides the push
 * controls without Google Play, seeds the view model's cached states and registers the permission
 * launcher. onResume and each permission result call setData, which refreshes both switches, logs
 * a change in push opt-in and writes the system state into the current user. Switch changes go to
 * listeners built with this activity, and back closes the screen through ViewUtils.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings

import app.analytics.AnalyticsEvent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.app.tgtg.R
import databinding.NotificationSettingsBinding
import androidx.core.content.res.ResourcesCompat
import listeners.NewsletterSwitchListener
import base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import preferences.AppPreferences
import utils.ViewUtils

@AndroidEntryPoint
class NotificationSettingsActivity : BaseActivity() {

    private val viewModelDelegate = viewModels<NotificationSettingsViewModel>()
    val viewModel by viewModelDelegate

    private lateinit var binding: NotificationSettingsBinding
    private var optInRequested = true
    /**
     * Assigned at the end of onCreate; reading it before then throws, as with any unset lateinit
     * property.
     */
    lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            ViewUtils.closeActivity(this@NotificationSettingsActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NotificationSettingsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        ViewUtils.setStatusBarColor(window, this, android.R.color.white)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        val typeface = ResourcesCompat.getFont(this, R.font.gilroy_black)
        binding.newsletterSwitch.typeface = typeface
        binding.notificationsSwitch.typeface = typeface
        val appSettings = AppPreferences.appsettings
        // The flag defaults to false, so a missing preference also hides the push controls.
        if (!appSettings.getBoolean("_googlePlayAvailable", false)) {
            // Without Google Play Services the push notification setting is hidden
            binding.pushNotificationsText.visibility = View.GONE
            binding.notificationsSwitch.visibility = View.GONE
        } else {
            binding.pushNotificationsText.visibility = View.VISIBLE
            binding.notificationsSwitch.visibility = View.VISIBLE
        }
        // These seed the baselines: setData compares pushEnabled with the system state, and the
        // view model compares newsletterEnabled with each newsletter change, so analytics are
        // logged only on a real change.
        viewModel.pushEnabled = viewModel.isNotificationsEnabled(this)
        viewModel.newsletterEnabled = viewModel.userSession.currentUser().wantsNewsletter()
        finishSetup()

        // The launcher is registered in onCreate, as the activity result API requires before the
        // activity starts. A denial with no rationale to show is recorded as permanent (the push
        // switch then opens the system settings); both a grant and a denial refresh the switches.
        notificationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (!granted && !shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS"))
                AppPreferences.appsettings.edit().putBoolean("notificationPermissionPermanentlyDenied", true).apply()
            setData()
        }
    }

    override fun onDestroy() {
        backPressedCallback.remove()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        setData()

        // Back goes through the dispatcher, so backPressedCallback handles it the same way as
        // system back. The switch listeners are set again on every resume, and each replaces the
        // one before.
        binding.toolbar.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.newsletterSwitch.setOnCheckedChangeListener(NewsletterSwitchListener(this, 1))
        binding.notificationsSwitch.setOnCheckedChangeListener(com.adyen.checkout.bcmc.d_2(this, 1))
    }

    /**
     *  Update the switches if the push or email status has been changed from the outside
     */
    fun setData() {
        binding.toolbar.title.setText(R.string.notification_settings_toolbar_title)
        // Example: pushEnabled was true and the user turned notifications off in the system
        // settings. On resume the check reads false, so pushEnabled becomes false and Opt_Out is
        // logged once.
        if (viewModel.pushEnabled != viewModel.isNotificationsEnabled(this)) {
            viewModel.pushEnabled = viewModel.isNotificationsEnabled(this)
            viewModel.tracker.logEvent(
                AnalyticsEvent.ACTION_CHANGE_PUSH_OPTIN,
                "Answer",
                if (viewModel.isNotificationsEnabled(this)) "Opt-In" else "Opt_Out"
            )
        }

        binding.notificationsSwitch.isChecked = viewModel.isNotificationsEnabled(this)
        binding.newsletterSwitch.isChecked = viewModel.userSession.currentUser().wantsNewsletter()

        // Keep the stored push preference in sync with the system setting
        val pushEnabled = viewModel.isNotificationsEnabled(baseContext)
        // The tracker is told only when the user's stored choice differs, but the stored choice is
        // then overwritten every time.
        if (pushEnabled != viewModel.userSession.currentUser().wantsPushNotifications()) {
            viewModel.tracker.setPushOptIn(pushEnabled)
        }
        viewModel.userSession.currentUser().wantsPushNotifications = pushEnabled
    }
}
