package com.app.tgtg.activities.postpurchase.phoneexplanation

import android.os.Bundle
import app.melvibex.NegativeButtonMarginsAction
import base.BaseActivity
import com.app.tgtg.R
import databinding.PostPurchaseExplanationBinding
import routing.Navigator

/**
 * The post-purchase phone explanation (extras DESTINATIONS, RECEIPT_ID, STORE_NAME): adding a
 * number opens the phone prompt before the remaining screens; "not now" goes straight on.
 */
class PhoneExplanationActivity : BaseActivity() {

    lateinit var binding: PostPurchaseExplanationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PostPurchaseExplanationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.setText(R.string.postpurchase_phone_explanation_title)
        binding.tvDescription.setText(R.string.postpurchase_phone_explanation_text)
        binding.btnPositive.setText(R.string.postpurchase_phone_explanation_positive)
        binding.btnNegative.setText(R.string.postpurchase_not_now)
        val receiptId = intent.getStringExtra("RECEIPT_ID")
        val destinations = intent.getStringArrayListExtra("DESTINATIONS") ?: arrayListOf()
        binding.btnPositive.setOnClickListener {
            Navigator.navigate(this, receiptId, ArrayList(listOf("PhonePromptActivity") + destinations))
        }
        binding.btnNegative.setOnClickListener { Navigator.navigate(this, receiptId, destinations) }
        addDisposable(contentMargins().subscribe(NegativeButtonMarginsAction(this)::invoke))
        finishSetup()
    }
}
