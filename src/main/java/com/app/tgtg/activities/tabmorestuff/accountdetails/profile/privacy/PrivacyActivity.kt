/*
 * Shows the privacy menu and hands each row's click to its own listener object, each given this
 * activity. The delete-account and tracking rows are shown or hidden from the user's business flag
 * and the region check. A chosen action reaches launchAction, which starts AlviZaActivity through
 * actionLauncher. When that screen returns, this one shows a toast for the sent-data result code
 * and then closes itself.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import utils.setOnSafeClickListener
import utils.setVisible
import utils.ViewUtils.isRestrictedRegion
import utils.ViewUtils.setStatusBarColor
import utils.closeScreen
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaActivity
import databinding.PrivacyViewBinding
import order.dao.UserManager
import base.BaseActivity
import u6.DeleteAccountClickListener
import u6.ExportDataClickListener
import u6.PrivacyLinkClickListener
import u6.ThirdPartyClickListener
import u6.TrackingClickListener

class PrivacyActivity : BaseActivity() {

    lateinit var binding: PrivacyViewBinding

    /**
     * Enabled from the start, so system back always goes to closeScreen instead of the default
     * finish. The toolbar back button calls the same handler.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeScreen()
        }
    }

    /**
     * Registered as a field initializer because the result API requires registration before the
     * activity is started.
     */
    private val actionLauncher =
        registerForActivityResult(StartActivityForResult()) {
            // 1338: the user's data was sent.
            if (it.resultCode == 1338) Toast.makeText(this, R.string.privacy_request_data_sent, Toast.LENGTH_LONG).show()
            // Runs for every result code, including a cancel, so returning from AlviZaActivity
            // always closes this menu as well.
            finish()
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PrivacyViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(window, this, android.R.color.white)

        // set back button handling
        onBackPressedDispatcher.addCallback(backPressedCallback)

        // init title
        binding.toolbar.titleText.setText(R.string.more_stuff_menu_item_privacy)

        // Delete account is hidden for business accounts
        binding.miDeleteAccount.setVisible(!UserManager.instance.getUser().isBusiness)

        // The tracking row is visible only when isRestrictedRegion returns true, and gone
        // otherwise.
        binding.miTracking.visibility = if (!isRestrictedRegion(this)) View.GONE else View.VISIBLE

        binding.miExportData.setOnSafeClickListener(ExportDataClickListener(this))
        binding.miDeleteAccount.setOnSafeClickListener(DeleteAccountClickListener(this))
        binding.miPrivacyLink.setOnSafeClickListener(PrivacyLinkClickListener(this))
        binding.miThirdParty.setOnSafeClickListener(ThirdPartyClickListener(this))
        binding.miTracking.setOnSafeClickListener(TrackingClickListener(this))

        binding.toolbar.backButton.setOnClickListener {
            backPressedCallback.handleOnBackPressed()
        }

        finishSetup()
    }

    override fun onDestroy() {
        // Detaches the callback from the dispatcher so it does not outlive the activity.
        backPressedCallback.remove()
        super.onDestroy()
    }

    /**
     * The value is sent as the "ACTION" extra. AlviZaViewModel treats "DELETE_ACCOUNT" as
     * delete and anything else as a data request.
     */
    fun launchAction(action: String) {
        val intent = Intent(this, AlviZaActivity::class.java)
        intent.putExtra("ACTION", action)
        actionLauncher.launch(intent)
        // Called right after launch so the slide animation applies to the transition into
        // AlviZaActivity.
        overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left,
        )
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
