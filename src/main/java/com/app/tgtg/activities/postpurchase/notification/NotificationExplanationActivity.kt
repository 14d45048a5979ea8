package com.app.tgtg.activities.postpurchase.notification

import android.os.Bundle
import androidx.activity.viewModels
import base.BaseActivity
import com.app.tgtg.R
import databinding.PostPurchaseExplanationBinding
import kotlinx.coroutines.launch
import routing.Navigator
import utils.ViewUtils

/**
 * The post-purchase push-notification explanation (extras DESTINATIONS, RECEIPT_ID, STORE_NAME):
 * turning notifications on stores the opt-in for the user; either answer goes on to the next
 * post-purchase screen.
 */
class NotificationExplanationActivity : BaseActivity() {

    val viewModel: NotificationExplanationViewModel by viewModels()
    lateinit var binding: PostPurchaseExplanationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PostPurchaseExplanationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.setText(R.string.postpurchase_notification_explanation_title)
        binding.tvDescription.setText(R.string.postpurchase_notification_explanation_text)
        binding.btnPositive.setText(R.string.postpurchase_notification_explanation_positive)
        binding.btnNegative.setText(R.string.postpurchase_not_now)
        binding.btnPositive.setOnClickListener {
            launch {
                try {
                    viewModel.enablePushNotifications()
                } catch (t: Throwable) {
                    ViewUtils.showError(this@NotificationExplanationActivity, t)
                    return@launch
                }
                next()
            }
        }
        binding.btnNegative.setOnClickListener { next() }
        finishSetup()
    }

    private fun next() {
        Navigator.navigate(
            this,
            intent.getStringExtra("RECEIPT_ID"),
            intent.getStringArrayListExtra("DESTINATIONS") ?: arrayListOf()
        )
    }
}
