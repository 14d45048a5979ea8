package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.setOnSafeClickListener
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixActivity
import databinding.HiddenStoresBinding
import utils.closeScreen

/**
 * Hidden stores: stores that show only to users who unlocked them with the store's code. The
 * unlock screen opens from here; an unlock (or the extra SHOW_UNLOCK_SUCCESS) is confirmed.
 */
class HiddenStoresActivity : BaseActivity() {

    lateinit var binding: HiddenStoresBinding

    private val unlockLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) showUnlocked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HiddenStoresBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnSafeClickListener { closeScreen() }
        binding.unlockButton.setOnSafeClickListener {
            unlockLauncher.launch(Intent(this, VelraTixActivity::class.java))
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
        if (intent.getBooleanExtra("SHOW_UNLOCK_SUCCESS", false)) showUnlocked()
        finishSetup()
    }

    private fun showUnlocked() {
        Toast.makeText(this, R.string.hidden_stores_unlock_succes_message, Toast.LENGTH_SHORT).show()
    }
}
