package com.app.tgtg.activities.postpurchase.success.purchase

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.postpurchase.success.PurchaseSuccessCloseClick
import app.postpurchase.success.PurchaseSuccessDoneClick
import app.bottomsheet.InstagramShareDialog
import app.order.status.SharingItem
import base.BaseActivity
import com.app.tgtg.R
import databinding.PurchaseSuccessBinding
import routing.Navigator

/**
 * The purchase-success screen (extras RECEIPT_ID, SHARING_URL, DESTINATIONS): the user may share
 * the order's link or the story picture (Instagram, Snapchat); close and done go on to the
 * post-purchase screens left.
 */
class PurchaseSuccessActivity : BaseActivity() {

    val viewModel: PurchaseSuccessViewModel by viewModels()
    lateinit var binding: PurchaseSuccessBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PurchaseSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.shareHelper = ShareHelper(applicationContext)
        binding.tvTitle.setText(R.string.purchase_success_title)
        binding.tvDescription.setText(R.string.purchase_success_text)
        binding.btnShareInstagram.setText(R.string.purchase_success_share_instagram)
        binding.btnShareSnapchat.setText(R.string.purchase_success_share_snapchat)
        binding.btnShareOther.setText(R.string.purchase_success_share_other)
        binding.btnDone.setText(R.string.purchase_success_done)
        binding.btnShareOther.visibility = if (viewModel.shareUrl().isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.btnClose.setOnClickListener(PurchaseSuccessCloseClick(this)::invoke)
        binding.btnDone.setOnClickListener(PurchaseSuccessDoneClick(this)::invoke)
        binding.btnShareOther.setOnClickListener { viewModel.shareLink() }
        // Instagram offers its story and feed screens that are installed, in the share chooser sheet.
        binding.btnShareInstagram.setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.instagram.android")
            val targets = packageManager.queryIntentActivities(shareIntent, 0).map {
                SharingItem(it.loadIcon(packageManager), it.loadLabel(packageManager).toString(), it.activityInfo.name)
            }
            InstagramShareDialog(this, ArrayList(targets), { viewModel.shareOnInstagramStory() }, { viewModel.shareOnInstagramFeed() }, {}).show()
        }
        binding.btnShareSnapchat.setOnClickListener { viewModel.shareOnSnapchat() }
        val delivered = viewModel.shareIntent.value
        viewModel.shareIntent.observe(this) { intent ->
            // A share already handled before the screen was recreated is not opened again.
            if (intent === delivered) return@observe
            viewModel.isSharing.value = false
            // An intent for one app goes to it; a plain share lets the user pick the app.
            val target = if (intent.`package` == null && intent.component == null) Intent.createChooser(intent, null) else intent
            try {
                startActivity(target)
            } catch (e: ActivityNotFoundException) {
                // The app the share was meant for is not installed.
            }
        }
        finishSetup()
    }

    companion object {
        const val INIT_MARKER = 0

        /** Leaves the screen for the post-purchase screens still to show, or closes it. */
        @JvmStatic
        fun onButtonClicked(activity: PurchaseSuccessActivity) {
            Navigator.navigate(activity, activity.viewModel.receiptId, activity.viewModel.destinations)
        }
    }
}
