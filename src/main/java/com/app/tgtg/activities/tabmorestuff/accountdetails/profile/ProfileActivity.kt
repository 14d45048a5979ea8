/*
 * Shows the signed-in user's name and e-mail and links to the account sub-screens, each opened
 * with the same right-to-left slide. The fields are filled again on every resume from the user
 * manager's current user, so edits made on the e-mail screen show on return. Saving the name runs
 * a suspend call through the view model while the save button is disabled.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import utils.setOnSafeClickListener
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import databinding.ProfileBinding
import kotlinx.coroutines.launch
import utils.ViewUtils

/** The user's profile: the name, which can be changed and saved, the e-mail (edited on its own screen), the notification settings, the payment details, privacy and the hidden stores. */
class ProfileActivity : BaseActivity() {

    val viewModel: ProfileViewModel by viewModels()
    lateinit var binding: ProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivToolbarBack.setOnSafeClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnSave.setOnSafeClickListener { saveName() }
        binding.miEditData.setOnSafeClickListener {
            startActivity(Intent(this, EditDataActivity::class.java))
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
        binding.miNotifications.setOnSafeClickListener {
            startActivity(Intent(this, NotificationSettingsActivity::class.java))
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
        // The three rows that need nothing beyond the slide are wired in one loop; the e-mail and
        // notification rows above do the same by hand.
        mapOf(
            binding.miPaymentDetails to PaymentDetailActivity::class.java,
            binding.miPrivacy to PrivacyActivity::class.java,
            binding.miHiddenStores to HiddenStoresActivity::class.java
        ).forEach { (row, screen) ->
            row.setOnSafeClickListener {
                startActivity(Intent(this, screen))
                overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
        }
        finishSetup()
    }

    override fun onResume() {
        super.onResume()
        showUser()
    }

    /**
     * Reads viewModel.user on each call, which asks the user manager anew rather than holding a
     * copy.
     */
    private fun showUser() {
        binding.nameInput.setText(viewModel.user.name.orEmpty())
        binding.tvEmail.text = viewModel.user.email.orEmpty()
    }

    private fun saveName() {
        val name = binding.nameInput.text.toString().trim()
        // Only a non-blank name that differs after trimming is sent: typing " Ann " over a stored
        // "Ann" trims to "Ann" and returns without a request.
        if (name.isEmpty() || name == viewModel.user.name) return
        ViewUtils.hideKeyboard(this)
        // Disabled so a second tap cannot start a second save while one runs; the finally block
        // enables it again on success and failure alike.
        binding.btnSave.isEnabled = false
        launch {
            try {
                viewModel.saveName(name)
                showUser()
                Toast.makeText(this@ProfileActivity, R.string.profile_saved, Toast.LENGTH_SHORT).show()
            } catch (t: Throwable) {
                ViewUtils.showError(this@ProfileActivity, t)
            } finally {
                binding.btnSave.isEnabled = true
            }
        }
    }
}
